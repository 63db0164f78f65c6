/*
 * Sync timer for access points with a 12-hour default period; isSyncDue uses it only when nothing
 * is stored under access_points_sync_period, and the last sync time is kept under
 * last_access_points_sync.
 */
package com.zenrezo.core.data.utils.synctime;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class AccessPointsSyncPeriod extends SyncPeriod {

    public static final long period = TimeUnit.HOURS.toMillis(12);

    public AccessPointsSyncPeriod(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    public long getPeriod() {
        return period;
    }

    @Override
    public String getLastSyncKey() {
        return "last_access_points_sync";
    }

    @Override
    public String getPeriodKey() {
        return "access_points_sync_period";
    }
}
