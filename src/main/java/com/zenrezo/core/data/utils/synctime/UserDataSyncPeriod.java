/*
 * User-data sync timer with a 12-hour default period; it reads and writes the same two preference
 * keys as UserDataTwoHourSyncPeriod, so marking either one synced also resets the other's clock.
 */
package com.zenrezo.core.data.utils.synctime;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class UserDataSyncPeriod extends SyncPeriod {

    public static final long period = TimeUnit.HOURS.toMillis(12);

    public UserDataSyncPeriod(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    public long getPeriod() {
        return period;
    }

    @Override
    public String getLastSyncKey() {
        return "last_user_data_date";
    }

    @Override
    public String getPeriodKey() {
        return "user_data_sync_period";
    }
}
