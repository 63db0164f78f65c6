/*
 * On subscription, runs a SessionDeleteTransaction for one tracking session in the
 * DatabaseMigrations database, logs the id and completes without emitting items.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.config.FlowManager;

import rx.Observable;
import rx.Subscriber;

public class SessionDeleter implements Observable.OnSubscribe<Void> {

    public final TrackingSession session;

    public SessionDeleter(TrackingSession session) {
        this.session = session;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        // The id is read before the transaction, so it can still be logged afterwards.
        long sessionId = session.id;
        FlowManager.getDatabase(DatabaseMigrations.class).executeTransaction(new SessionDeleteTransaction(session));
        SldLogger.debug("SLD-TrackingDisk", "Deleted tracking session or its samples: " + sessionId);
        subscriber.onCompleted();
    }
}
