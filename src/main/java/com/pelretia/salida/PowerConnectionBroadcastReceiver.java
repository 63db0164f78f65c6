/*
 * Logs whether the device has just been plugged in or unplugged, based on the power-connection
 * broadcast action; it changes no state.
 */
package com.pelretia.salida;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PowerConnectionBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String logMessage;
        if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            logMessage = "Device is charging";
        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            logMessage = "Device is NOT charging";
        } else {
            // Any other action routed to this receiver gets this fallback message.
            logMessage = "Unable to check if device is charging or not";
        }
        SldLogger.debug("SLD-PowerRcvr", logMessage);
    }
}
