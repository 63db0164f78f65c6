/*
 * When subscribed, deletes the given locations in one DBFlow database transaction, then emits a
 * single null value and completes.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LocationDeleteTask implements Observable.OnSubscribe<Void> {
    public final List locations;

    public LocationDeleteTask(List locations) {
        this.locations = locations;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        // A null list skips both the transaction and onNext but still completes. DeleteTransaction
        // is handed this task rather than the list itself.
        if (this.locations != null) {
            int locationCount = this.locations.size();
            FlowManager.getDatabase(DatabaseMigrations.class)
                    .executeTransaction(new DeleteTransaction(this));
            SldLogger.debug("SLD-ExternalLocation", "Deleted " + locationCount + " external localizations");
            subscriber.onNext(null);

        } else {
            SldLogger.debug("SLD-ExternalLocation", "No external localizations to delete");
        }

        subscriber.onCompleted();
    }
}
