package me.melnedor.base.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import io.zenrezo.culleredo.R;

/**
 * Schedules the periodic Wi-Fi scans: every scan_max_time ms the alarm wakes
 * {@link WifiWrapper$WifiScanAlarmReceiver}, which starts a scan. Scheduling again replaces the alarm.
 */
public class WifiWrapper {

    public static void scheduleScans(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WifiWrapper$WifiScanAlarmReceiver.class);
        intent.putExtra("sender", "WifiWrapper");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long interval = context.getResources().getInteger(R.integer.scan_max_time);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + interval, interval, pendingIntent);
    }
}
