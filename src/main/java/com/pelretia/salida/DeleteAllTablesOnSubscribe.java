/*
 * On subscribe, clears four DBFlow tables in sequence and then completes without emitting any
 * item.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.sql.language.Delete;

import rx.Observable;
import rx.Subscriber;

public class DeleteAllTablesOnSubscribe implements Observable.OnSubscribe<Void> {

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        SldLogger.debug("SLD-Database", "Start deleting all tables...");

        // An exception from any delete stops the later tables from being cleared and skips
        // onCompleted.
        Delete.table(InOutRecord.class);
        Delete.table(TrackingRecord.class);
        Delete.table(TrackingSession.class);
        Delete.table(TrackingVisit.class);

        SldLogger.debug("SLD-Database", "All tables deleted");
        subscriber.onCompleted();
    }
}
