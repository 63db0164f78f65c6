package me.melnedor.base.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;

import io.zenrezo.culleredo.R;

/**
 * Schedules the periodic Wi-Fi scans: every scan_max_time ms the alarm wakes
 * {@link WifiScanAlarmReceiver}, which starts a scan. Scheduling again replaces the alarm.
 */
public class WifiWrapper {

    public static void scheduleScans(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WifiScanAlarmReceiver.class);
        intent.putExtra("sender", "WifiWrapper");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long interval = context.getResources().getInteger(R.integer.scan_max_time);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + interval, interval, pendingIntent);
    }

    /**
     * Alarm receiver that switches Wi-Fi on if needed and starts a scan. It does nothing in airplane
     * mode or without a context.
     */
    public static class WifiScanAlarmReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            intent.getStringExtra("sender");
            if ((context == null) || (Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0)) {
                return;
            }
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean enabled = wifiManager.isWifiEnabled();
            // On the first run, the current Wi-Fi state and time are stored and the scan runs
            // immediately. Later runs need a stored last_scan, and scan_max_time is compared against
            // milliseconds.
            if (preferences.contains("wifi_enabled"))
            {
                if (!preferences.contains("last_scan")) {
                    return;
                }
                long lastScan = preferences.getLong("last_scan", Long.MIN_VALUE);
                long elapsedTime = System.currentTimeMillis() - lastScan;
                // Skip the scan until the configured interval has passed
                if (elapsedTime < context.getResources().getInteger(R.integer.scan_max_time)) {
                    return;
                }
            }
            else
            {
                // commit writes synchronously, so the values are stored before the scan starts.
                preferences.edit()
                        .putBoolean("wifi_enabled", enabled)
                        .putLong("last_scan", System.currentTimeMillis())
                        .commit();
            }
            boolean wifi = wifiManager.isWifiEnabled();
            if (!wifi)
            {
                ViewUtils.setWifiEnabled(context, true);
            }
            // Each scan's time is stored, so the interval counts from the last scan.
            preferences.edit().putLong("last_scan", System.currentTimeMillis()).commit();
            wifiManager.startScan();
        }
    }
}
