/*
 * Holds a SharedPreferences handle, a static instance slot and several long timestamp fields. The
 * class neither loads nor saves those fields, so they start at 0 and change only through outside
 * code.
 */
package com.pelretia.salida;

import android.content.SharedPreferences;

public class PreferenceTimestamps {
    public static PreferenceTimestamps instance;
    public SharedPreferences prefs;
    public long lastVisitTime;
    public long lastInsideTime;
    public long lastSampleTime;
    public long lastUpdateTime;
    public long lastCheckTime;
    public long aroundFirstOutTime;
    public long nearFirstInTime;
    public long nearFirstOutTime;
    public long trackingFirstOutTime;
    public long trackingFirstNewbuildingTime;

    public PreferenceTimestamps(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
