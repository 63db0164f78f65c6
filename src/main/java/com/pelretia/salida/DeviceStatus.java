/*
 * Static helpers that read device state from Android system services. One returns the battery
 * charge percentage. The other reports whether this app's task is on top while the screen is on
 * and unlocked.
 */
package com.pelretia.salida;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.PowerManager;

import java.util.List;

public class DeviceStatus
{

    public static int getBatteryLevel(Context context)
    {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY reports the remaining charge as a percentage, for example 57.
        int batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return batteryLevel;
    }

    public static boolean isAppInForeground(Context context)
    {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isScreenOn();
        KeyguardManager kgMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLocked = kgMgr.inKeyguardRestrictedInputMode();
        // The screen must be on and the keyguard must not be showing; otherwise the method returns
        // false without asking ActivityManager.
        if (isScreenOn && !isLocked)
        {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = null;
            // Only the most recent task is requested. The app counts as foreground when that
            // task's top activity has this context's package name; an empty list gives false.
            taskInfo = activityManager.getRunningTasks(1);
            if (taskInfo.isEmpty())
            {
                return false;
            }
            ActivityManager.RunningTaskInfo topTask = taskInfo.get(0);
            if (topTask.topActivity.getPackageName().equals(context.getPackageName()))
            {
                return true;
            }
            return false;
        } else
        {
            return false;
        }
    }
}
