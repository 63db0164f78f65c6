/*
 * Weather info sync timer with a 4-hour default period, which any value stored under
 * weatherInfo_sync_period overrides; the last sync time is kept under last_weatherInfo_date.
 */
package com.zenrezo.core.data.utils.synctime;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class WeatherInfoSyncPeriod extends SyncPeriod {

    public static final long period = TimeUnit.HOURS.toMillis(4);

    public WeatherInfoSyncPeriod(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    public long getPeriod() {
        return period;
    }

    @Override
    public String getLastSyncKey() {
        return "last_weatherInfo_date";
    }

    @Override
    public String getPeriodKey() {
        return "weatherInfo_sync_period";
    }
}
