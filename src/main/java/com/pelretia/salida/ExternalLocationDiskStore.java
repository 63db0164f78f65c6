/*
 * Disk-backed ExternalLocationStore that supports deletion only: deleteLocations returns an
 * Observable that runs LocationDeleteTask when subscribed.
 */
package com.pelretia.salida;

import java.util.List;

import rx.Observable;

public class ExternalLocationDiskStore implements ExternalLocationStore {

    public ExternalLocationDiskStore() {
    }

    @Override
    public Observable<Void> deleteLocations(List<InOutRecord> locations) {
        return Observable.create(new LocationDeleteTask(locations));
    }

    @Override
    public Observable<Void> insertLocations(List<InOutRecord> locations) {
        // Any call throws at once, before an Observable is built.
        throw new UnsupportedOperationException("Operation not implemented on Disk store");
    }

}
