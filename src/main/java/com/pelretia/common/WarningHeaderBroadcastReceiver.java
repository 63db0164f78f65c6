package com.pelretia.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for warning header broadcasts and schedules the periodic work again
 * when the warning starts with "120".
 */

public class WarningHeaderBroadcastReceiver extends BroadcastReceiver {
    public static CronWorkScheduler licenseHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = "Received warning header broadcast " + intent;
        // Expects the intent to carry a Warning string extra.
        String warning = intent.getExtras().getString("Warning");

        if(warning.startsWith("120")) {
            schedule(context);
        }
    }

    private void schedule(Context context) {
        // Each matching broadcast replaces the shared scheduler and schedules the periodic work
        // again with the flag true.
        licenseHelper = new CronWorkScheduler();

        licenseHelper.schedulePeriodicWork(true, context);
    }
}
