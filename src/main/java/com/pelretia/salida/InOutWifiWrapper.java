package com.pelretia.salida;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

/**
 * Schedules the Wi-Fi scans of the state machine: each state sets its scan interval, and 0 stops
 * the scans. On every alarm the results of the previous scan are handed to the current state and a
 * new scan starts, switching Wi-Fi on first when "auto_enable_wifi" is set.
 */
public class InOutWifiWrapper {
    public final Context context;
    public int interval;
    public String stateTag;

    public InOutWifiWrapper(Context context) {
        this.context = context;
    }

    /**
     * The first scan comes after minInterval ms (or interval when 0), then every interval ms.
     */
    public void record(int minInterval, int interval, String stateTag) {
        this.interval = interval;
        this.stateTag = stateTag;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ScanAlarmReceiver.class);
        intent.putExtra("sender", stateTag);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (interval <= 0) {
            alarmManager.cancel(pendingIntent);
            SldLogger.debug("SLD-WifiWrapper", "Wifi scans stopped [" + stateTag + "]");
            return;
        }
        long first = minInterval > 0 ? minInterval : interval;
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + first, interval, pendingIntent);
        SldLogger.debug("SLD-WifiWrapper", "Wifi scans every " + interval + " ms [" + stateTag + "]");
    }

    public void updateHits(int minInterval, int interval, String stateTag) {
        record(minInterval, interval, stateTag);
    }

    public static class ScanAlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            SldLogger.verbose("SLD-WifiWrapper", "Scan alarm [" + intent.getStringExtra("sender") + "]");
            if (LocalizationStateMachine.isReady(context)) {
                LocalizationStateMachine.submit(new TaskBase(LocalizationStateMachine.instance.stateMachine.stateMachine) {
                    @Override
                    public void doInBackground() {
                        store.currentState.processScanResults();
                    }
                });
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean autoEnable = LocationProviders.getPrefs(context).getBoolean("auto_enable_wifi", false);
            if (!wifiManager.isWifiEnabled() && autoEnable) {
                wifiManager.setWifiEnabled(true);
            }
            if (wifiManager.isWifiEnabled()) {
                wifiManager.startScan();
            }
        }
    }
}
