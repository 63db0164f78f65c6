/*
 * Counts the stored InOutRecord rows, splits the count into parts of bigBoyFlow rows, and emits
 * one queried list per part before completing.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import rx.Observable;
import rx.Subscriber;

public class ExternalLocationPager implements Observable.OnSubscribe<Object> {
    public final ExternalLocationDiskStore store;

    public ExternalLocationPager(ExternalLocationDiskStore store) {
        this.store = store;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        long locationCount = SQLite.selectCountOf(ExternalLocationEntityAdapter.idProperty).from(InOutRecord.class).count();
        int bigBoyFlow = 2000;
        // Parts round up: 4500 rows give ceil(4500 / 2000) = 3 parts. Zero rows give zero parts,
        // so only onCompleted is sent.
        int parts = (int) Math.ceil(((double) locationCount) / bigBoyFlow);

        SldLogger.debug("SLD-ExternalLocation", "Uploading " + locationCount + " external locations in " + parts + " parts");
        for (int i = 0; i < parts; i++) {
            SldLogger.debug("SLD-ExternalLocation", "Uploading part " + (i + 1) + " of " + parts);
            subscriber.onNext(SQLite.select().from(InOutRecord.class).limit(bigBoyFlow).queryList());
        }

        subscriber.onCompleted();
    }
}
