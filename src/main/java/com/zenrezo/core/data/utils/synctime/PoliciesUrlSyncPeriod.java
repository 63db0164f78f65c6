/*
 * Sync timer for the policies URL with a 6-hour default period, overridden by any value stored
 * under policies_url_sync_period; the last download time is kept under last_policies_url_download.
 */
package com.zenrezo.core.data.utils.synctime;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class PoliciesUrlSyncPeriod extends SyncPeriod {

    public static final long period = TimeUnit.HOURS.toMillis(6);

    public PoliciesUrlSyncPeriod(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    public long getPeriod() {
        return period;
    }

    @Override
    public String getLastSyncKey() {
        return "last_policies_url_download";
    }

    @Override
    public String getPeriodKey() {
        return "policies_url_sync_period";
    }
}
