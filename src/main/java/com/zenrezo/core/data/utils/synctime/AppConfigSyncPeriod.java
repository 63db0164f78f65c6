/*
 * Sync timer for the app configuration with a 6-hour default period, applied only while
 * access_points-style key app_config_sync_period holds no value; the last download time is kept
 * under last_app_config_download.
 */
package com.zenrezo.core.data.utils.synctime;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class AppConfigSyncPeriod extends SyncPeriod {

    public static final long period = TimeUnit.HOURS.toMillis(6);

    public AppConfigSyncPeriod(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    public long getPeriod() {
        return period;
    }

    @Override
    public String getLastSyncKey() {
        return "last_app_config_download";
    }

    @Override
    public String getPeriodKey() {
        return "app_config_sync_period";
    }
}
