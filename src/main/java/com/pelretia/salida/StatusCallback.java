/*
 * Subscriber for the provider-status request. It keeps the permission flags it was built with and,
 * when the request completes, logs them together with the accuracy read again at that moment.
 */
package com.pelretia.salida;

import android.content.Context;

public class StatusCallback extends VoidSubscriber {

    public final boolean locationPermission;
    public final boolean locationBackgroundPermission;
    public final Context context;

    public StatusCallback(boolean locationPermission, boolean locationBackgroundPermission, Context context) {
        this.locationPermission = locationPermission;
        this.locationBackgroundPermission = locationBackgroundPermission;
        this.context = context;
    }

    @Override
    public void onCompleted() {
        // Accuracy is recomputed here, so it can differ from the value that was sent if the
        // providers changed in between; the same line goes to two log tags.
        SldLogger.verbose("ProviderReceiver", "Provider. onComplete locationPermission: " + locationPermission + " locationBackgroundPermission" + locationBackgroundPermission + " and  locationProvidersAccuracy:" + LocationProviders.getProvidersAccuracy(LocationProviders.getProviderTypes(context)).toString());
        SldLogger.verbose("SLD-ProviderReceiver", "Provider. onComplete locationPermission: " + locationPermission + " locationBackgroundPermission" + locationBackgroundPermission + " and  locationProvidersAccuracy:" + LocationProviders.getProvidersAccuracy(LocationProviders.getProviderTypes(context)).toString());

    }
}
