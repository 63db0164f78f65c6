/*
 * Emits every stored TrackingVisit row to the subscriber, one onNext per row, and then completes.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class TrackingVisitsSubscribe implements Observable.OnSubscribe<TrackingVisit> {


    @Override
    public void call(Subscriber<? super TrackingVisit> subscriber) {
        // The whole table is loaded synchronously on the subscribing thread before anything is
        // emitted. An empty table just logs 0 and completes.
        List<TrackingVisit> visits = SQLite.select()
                .from(TrackingVisit.class)
                .queryList();
        SldLogger.debug("SLD-TrackingDisk", "Visits to send: " + visits.size());
        for (TrackingVisit visit : visits) {
            subscriber.onNext(visit);
        }
        subscriber.onCompleted();
    }
}
