/*
 * Registers a broadcast receiver for location provider changes on the application context. It also
 * acts as a Play services task listener that logs the outcome. Each callback ends by calling
 * detachListener.
 */
package com.pelretia.salida;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;

public class ProviderRegistrationTask extends ContextualListener implements com.google.android.gms.tasks.OnSuccessListener<Void>, com.google.android.gms.tasks.OnFailureListener
{
    /**
     * Static, so the receiver outlives this task instance; each onUpdate replaces it with a new
     * one.
     */
    public static ProviderReceiverBroadcastReceiver providerReceiver;

    public ProviderRegistrationTask(Context ctx)
    {
        super(ctx);
    }

    @Override
    public void onUpdate()
    {
        SldLogger.debug("SLD-ProviderTask", "Starting provider broadcast");
        providerReceiver = new ProviderReceiverBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        // Registered on the application context rather than on the context passed to the
        // constructor.
        context.getApplicationContext().registerReceiver(providerReceiver, intentFilter);
        detachListener();
    }

    @Override
    public void onFailure(Exception e)
    {
        SldLogger.warn("SLD-ProviderTask", "Error registering activity detection: " + e.getLocalizedMessage());
        detachListener();
    }

    @Override
    public void onSuccess(Void aVoid)
    {
        SldLogger.debug("SLD-ProviderTask", "Successfully registered provider broadcast");
        detachListener();
    }
}
