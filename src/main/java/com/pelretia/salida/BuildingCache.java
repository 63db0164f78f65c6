/*
 * Decides whether locally stored buildings may be reused, and hands out an Observable that reads
 * them from the DBFlow database. There are two freshness rules. With nearby set, the lastUpdate of
 * the ZipCodeRecord row for that zip code is compared with the remote maxCacheTimePerZipCode,
 * which defaults to 86400000 ms. Otherwise the last_buildings_download preference is compared with
 * the remote downloadBuildingsInterval, which defaults to 21600000 ms. Reading is delegated to
 * BuildingCacheLoader, which runs its query only when the Observable is subscribed.
 */
package com.pelretia.salida;

import android.content.Context;
import android.content.SharedPreferences;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import rx.Observable;

/**
 * Manages the buildings cache based on the last successful buildings download.
 */
public class BuildingCache {
    public final Context context;
    public final SharedPreferences preferences;

    public BuildingCache(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);
    }

    /**
     * @return whether the cached buildings are still within their maximum age
     */
    public boolean isCacheValid(String zipCode, boolean nearby) {
        if (nearby) {
            // Use per zip_code Zone
            ZipCodeRecord record = SQLite.select()
                    .from(ZipCodeRecord.class)
                    .where(CpTimestampEntityAdapter.cpProperty.eq(zipCode))
                    .querySingle();
            // A missing record for this zip code means nothing was stored for it, so the cache
            // counts as invalid.
            if (record == null) {
                return false;
            }

            long lastUpdate = record.lastUpdate;
            long now = System.currentTimeMillis();
            SalidaConfig config = SalidaConfig.getInstance(context);
            int intValue = config.getRemoteConfig().maxCacheTimePerZipCode != null
                    ? config.getRemoteConfig().maxCacheTimePerZipCode.intValue() : 86400000;
            // Only an age strictly greater than the limit invalidates the cache. With the default
            // limit, a record updated 86400001 ms ago is stale, while one updated exactly 86400000
            // ms ago is still valid.
            boolean mustSync = now - lastUpdate > intValue;
            if (mustSync) {
                SldLogger.debug("SLD-GglLocDisk", "Max cache age for zip_code " + zipCode + " reached. Invalidate cache");
                SldLogger.debug("SLD", "Max cache age for zip_code " + zipCode + " reached. Invalidate cache");
                return false;
            }

            SldLogger.debug("SLD-GglLocDisk", "Caché is valid and has buildings stored: true ");
            SldLogger.debug("SLD", "Caché is valid and has building stored: true");
            return true;


        } else {
            // Use global Zone
            long lastDownload = preferences.getLong("last_buildings_download", Long.MAX_VALUE);
            long now = System.currentTimeMillis();
            SalidaConfig config = SalidaConfig.getInstance(context);
            int intValue = config.getRemoteConfig().synchronization.downloadBuildingsInterval != null
                    ? config.getRemoteConfig().synchronization.downloadBuildingsInterval.intValue() : 21600000;
            boolean mustSync = now - lastDownload > intValue;
            if (mustSync) {
                SldLogger.debug("SLD-GglLocDisk", "Max age cache reached. Invalidate caché");
                SldLogger.error("SLD", "Max age cache reached. Invalidate caché");
                return false;
            } else {
                boolean contains = preferences.contains("last_buildings_download");
                SldLogger.debug("SLD-GglLocDisk", "Caché is valid and has buildings stored: " + contains);
                SldLogger.error("SLD", "Caché is valid and has buildings stored: " + contains);
                return contains;
            }
        }
    }

    /**
     * Returns a {@link Observable} that emits the cached buildings from disk.
     */
    public Observable<List<BuildingModel>> getCachedBuildings(String zipCode, boolean isZipCodeZone) {
        return Observable.create(new BuildingCacheLoader(isZipCodeZone, zipCode));
    }
}
