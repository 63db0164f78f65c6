/*
 * Returns the buildings for a plaza from the local cache when that cache is valid for the plaza
 * and active flag. Otherwise it downloads them from the network, with the cache as the fallback.
 */
package com.pelretia.salida;

import android.content.Context;

import java.util.List;

import rx.Observable;

public class WifiScanner {
    public final AppContextHolder store;

    public WifiScanner(Context context) {
        this.store = new AppContextHolder(context);
    }

    public Observable<List<BuildingModel>> getBuildings(String plazaId, boolean activeOnly) {
        final BuildingCache cache = new BuildingCache(this.store.context);

        SldLogger.error("SLD", "Has cached Buildings:"+cache .isCacheValid(plazaId, activeOnly)  + "" );
        if (cache .isCacheValid(plazaId, activeOnly)) {
            SldLogger.error("SLD", "Cached Buildings:"+ cache.getCachedBuildings(plazaId, activeOnly).count()  + "" );

            return cache.getCachedBuildings(plazaId, activeOnly);
        }

        NetworkContext sth = new NetworkContext(this.store.context, NetworkRestClient.getInstance(this.store.context));
        DownloadBuildingsOnSubscribe callback = new DownloadBuildingsOnSubscribe(sth, plazaId, activeOnly);
        // onErrorResumeNext switches to the cached buildings on any download error, even though
        // the cache was just judged invalid.
        return Observable.create(callback)
                .onErrorResumeNext(cache.getCachedBuildings(plazaId, activeOnly));
    }
}
