/*
 * On subscription, deletes one TrackingVisit, logs its id and completes without emitting items.
 */
package com.pelretia.salida;

import rx.Observable;
import rx.Subscriber;

public class VisitDeleter implements Observable.OnSubscribe<Void> {

    public final TrackingVisit visit;

    public VisitDeleter(TrackingVisit visit) {
        this.visit = visit;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        // The id is captured before the delete so the log still has it.
        long visitId = visit.id;
        visit.delete();
        SldLogger.debug("SLD-TrackingDisk", "Deleted visit: " + visitId);
        subscriber.onCompleted();
    }
}
