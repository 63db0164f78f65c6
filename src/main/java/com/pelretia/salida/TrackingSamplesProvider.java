package com.pelretia.salida;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Uploads the closed tracking sessions that have samples and deletes each one once it is
 * uploaded. Unless uploadAll is set, only sessions closed longer than
 * trackingSession.joinLimitTime ago (5 minutes by default), which can't be joined again, go.
 */
public class TrackingSamplesProvider extends ObservableTask {
    public final SessionSource sessionSource;
    public final boolean uploadAll;

    public TrackingSamplesProvider(SessionSource sessionSource, boolean uploadAll) {
        this.sessionSource = sessionSource;
        this.uploadAll = uploadAll;
    }

    @Override
    public Observable createObservable() {
        StoreProvider storeProvider = (StoreProvider) sessionSource;
        final TrackingDataStore networkStore = storeProvider.localStore.createService();
        final DiskTrackingStore diskStore = new DiskTrackingStore();
        Integer joinLimit = storeProvider.configStore.getRemoteConfig().trackingSession.joinLimitTime;
        int closedAfterMs = uploadAll ? 0 : (joinLimit != null ? joinLimit : 5 * 60 * 1000);

        return Observable.create(new OutdatedSessionsOnSubscribe(diskStore, closedAfterMs))
                .flatMap(new Func1<TrackingSession, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(TrackingSession session) {
                        List<TrackingSampleWifiNet> samples = new WifiSampleConverter().toWifiSamples(session.getSamples());
                        Observable uploaded = networkStore.uploadSamples(session.getBuildingId(), session.label, samples)
                                .map(new SessionReturningFunc(session));
                        return uploaded.flatMap(new SessionMapFunc(diskStore));
                    }
                });
    }
}
