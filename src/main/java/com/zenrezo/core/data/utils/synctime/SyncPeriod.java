/*
 * Decides from SharedPreferences when a kind of data must be synced again: each subclass supplies
 * a default period and two keys. Callers check isSyncDue, perform the sync, then call markSynced.
 */
package com.zenrezo.core.data.utils.synctime;

import android.content.SharedPreferences;

import java.util.Date;

public abstract class SyncPeriod {

    public SharedPreferences preferences;

    public SyncPeriod(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public abstract long getPeriod();
    public abstract String getLastSyncKey();
    public abstract String getPeriodKey();

    public boolean isSyncDue() {
        long syncPeriodSaved = preferences.getLong(getPeriodKey(), getPeriod());
        long syncSavedDate = preferences.getLong(getLastSyncKey(), -1);
        long oneMinute = 60 * 1000;
        // A stored period overrides the default, and a missing last-sync time reads as -1, so a
        // timer that has never synced is due at once. For example, with a 6-hour period and a sync
        // at T, this becomes true after T + 6h + 1min.
        return syncPeriodSaved + syncSavedDate < (System.currentTimeMillis() - oneMinute);
    }

    public void markSynced() {
        long currentDate = new Date().getTime();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(getLastSyncKey(), currentDate);
        editor.apply();
    }

    public void resetIfOutOfRange(long minValue, long maxValue) {
        // A missing period reads as -1 and is replaced by maxValue, unless minValue is -1 or less.
        long periodSaved = preferences.getLong(getPeriodKey(), -1);
        if (periodSaved < minValue || periodSaved > maxValue) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(getPeriodKey(), maxValue);
            editor.apply();
        }
    }
}
