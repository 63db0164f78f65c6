/*
 * Disk TrackingDataStore that supports only saveSession; session creation and sample upload throw
 * UnsupportedOperationException.
 */
package com.pelretia.salida;

import java.util.List;

import rx.Observable;

public class DiskTrackingStore implements TrackingDataStore {

    @Override
    public Observable<String> createSession(long buildingId, List<TrackingSampleWifiNet> samples) {
        // Callers must route session creation to a different store.
        throw new UnsupportedOperationException("Not supported on disk data store");
    }

    @Override
    public Observable<Void> uploadSamples(long buildingId, String sessionName, List<TrackingSampleWifiNet> samples) {
        throw new UnsupportedOperationException("Not supported on disk data store");
    }

    @Override
    public Observable<Void> saveSession(TrackingSession session) {
        // Nothing runs until subscription; SessionDeleter then performs its database transaction
        // for this session.
        return Observable.create(new SessionDeleter(session));
    }
}
