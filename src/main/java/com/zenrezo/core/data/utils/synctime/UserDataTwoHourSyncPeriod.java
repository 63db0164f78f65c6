/*
 * Two-hour variant of the user-data timer; it shares user_data_sync_period and last_user_data_date
 * with UserDataSyncPeriod, so its 2-hour default applies only while no period is stored there.
 */
package com.zenrezo.core.data.utils.synctime;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class UserDataTwoHourSyncPeriod extends SyncPeriod {

    public static final long period = TimeUnit.HOURS.toMillis(2);

    public UserDataTwoHourSyncPeriod(SharedPreferences preferences) {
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
