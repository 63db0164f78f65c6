/*
 * Catalog sync timer with the shortest default here, 30 minutes, used only when
 * catalog_sync_period is unset; the time of the last catalog sync is stored under
 * last_catalog_date.
 */
package com.zenrezo.core.data.utils.synctime;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class CatalogSyncPeriod extends SyncPeriod {

    public static final long period = TimeUnit.MINUTES.toMillis(30);

    public CatalogSyncPeriod(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    public long getPeriod() {
        return period;
    }

    @Override
    public String getLastSyncKey() {
        return "last_catalog_date";
    }

    @Override
    public String getPeriodKey() {
        return "catalog_sync_period";
    }
}
