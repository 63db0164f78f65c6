/*
 * On update, unregisters the provider broadcast receiver held by the base task from the
 * application context, if one is held. It then clears the reference, so a repeat call only logs,
 * and calls detachListener in either case.
 */
package com.pelretia.salida;

import android.content.Context;

public class ProviderReceiver extends ProviderRegistrationTask {

    public ProviderReceiver(Context context) {
        super(context);
    }

    @Override
    public void onUpdate() {
        if (providerReceiver != null) {
            context.getApplicationContext().unregisterReceiver(providerReceiver);
            providerReceiver = null;
            SldLogger.debug("SLD-ProviderReceiverUn", "Unregistered provider broadcast receiver");
        } else {
            SldLogger.debug("SLD-ProviderReceiverUn", "Provider broadcast receiver doesn't exists, don't unregister it");
        }
        detachListener();
    }
}
