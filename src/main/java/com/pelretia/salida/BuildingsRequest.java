/*
 * Deferred request that fetches buildings from the WifiScanner-typed API, using a zone filter and
 * an active flag, then maps the models to Building objects.
 */
package com.pelretia.salida;

import java.util.List;

import rx.Observable;

public class BuildingsRequest extends ObservableTask<List<Building>> {
    public final String zoneFilter;
    public final Boolean activeOnly;
    public final WifiScanner buildingApi;

    public BuildingsRequest(WifiScanner buildingApi, String zoneFilter, Boolean activeOnly) {
        this.buildingApi = buildingApi;
        this.zoneFilter = zoneFilter;
        this.activeOnly = activeOnly;
    }

    /**
     * Each call builds a new chain with a fresh mapper.
     */
    @Override public Observable<List<Building>> createObservable() {
        return buildingApi.getBuildings(zoneFilter, activeOnly)
                .map(new BuildingModelMapper());
    }
}
