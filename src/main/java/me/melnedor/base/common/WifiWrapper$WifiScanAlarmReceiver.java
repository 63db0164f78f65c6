package me.melnedor.base.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import io.zenrezo.culleredo.R;

/**
 * Alarm receiver that switches Wi-Fi on if needed and starts a scan. It does nothing in airplane
 * mode or without a context.
 */
public class WifiWrapper$WifiScanAlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        intent.getStringExtra("sender");
        if ((context == null) || (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0)) {
            return;
        }
        WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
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
