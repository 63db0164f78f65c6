/*
 * Protocol sync timer with a 6-hour default period, which a stored protocol_sync_period value
 * replaces; markSynced records the time under last_protocol_date, and isSyncDue reads it from
 * there.
 */
package com.zenrezo.core.data.utils.synctime;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class ProtocolSyncPeriod extends SyncPeriod {

    public static final long period = TimeUnit.HOURS.toMillis(6);

    public ProtocolSyncPeriod(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    public long getPeriod() {
        return period;
    }

    @Override
    public String getLastSyncKey() {
        return "last_protocol_date";
    }

    @Override
    public String getPeriodKey() {
        return "protocol_sync_period";
    }
}
