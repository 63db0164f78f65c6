package com.zenrezo.core.data.utils.synctime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import io.zenrezo.culleredo.AppTestBase;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SyncPeriodTest extends AppTestBase {

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("sync", Context.MODE_PRIVATE);

    @Test
    public void catalogSyncIsDueUntilMarkedSynced() {
        CatalogSyncPeriod period = new CatalogSyncPeriod(prefs);
        assertTrue(period.isSyncDue());
        period.markSynced();
        assertFalse(period.isSyncDue());
        prefs.edit().putLong("last_catalog_date", System.currentTimeMillis() - CatalogSyncPeriod.period - 61_000).apply();
        assertTrue(period.isSyncDue());
    }

    @Test
    public void periodOutsideItsRangeIsResetToTheMaximum() {
        CatalogSyncPeriod period = new CatalogSyncPeriod(prefs);
        period.resetIfOutOfRange(1000, 5000);
        assertEquals(5000, prefs.getLong("catalog_sync_period", 0));
        prefs.edit().putLong("catalog_sync_period", 3000).apply();
        period.resetIfOutOfRange(1000, 5000);
        assertEquals(3000, prefs.getLong("catalog_sync_period", 0));
    }
}
