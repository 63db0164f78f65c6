/*
 * Broadcast receiver whose onReceive ignores every intent, so broadcasts routed here are accepted
 * and dropped.
 */
package com.pelretia.salida;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PlaceholderBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
