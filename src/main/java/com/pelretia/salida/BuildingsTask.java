package com.pelretia.salida;

import java.util.List;

import rx.Observable;

/**
 * Fetches the building models for a zip code, from the cache or the network.
 */
public class BuildingsTask extends ObservableTask<List<BuildingModel>> {
    public final WifiScanner repository;
    public final String zipCode;
    public final boolean zipCodeMode;

    public BuildingsTask(WifiScanner repository, String zipCode, boolean zipCodeMode) {
        this.repository = repository;
        this.zipCode = zipCode;
        this.zipCodeMode = zipCodeMode;
    }

    @Override
    public Observable<List<BuildingModel>> createObservable() {
        return repository.getBuildings(zipCode, zipCodeMode);
    }
}
