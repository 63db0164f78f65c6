/*
 * Staff contacts sync timer with a 4-hour default period, used only while
 * staffContacts_sync_period is unset; the last sync time is stored under last_staffContacts_date,
 * with that exact casing.
 */
package com.zenrezo.core.data.utils.synctime;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class StaffContactsSyncPeriod extends SyncPeriod {

    public static final long period = TimeUnit.HOURS.toMillis(4);

    public StaffContactsSyncPeriod(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    public long getPeriod() {
        return period;
    }

    @Override
    public String getLastSyncKey() {
        return "last_staffContacts_date";
    }

    @Override
    public String getPeriodKey() {
        return "staffContacts_sync_period";
    }
}
