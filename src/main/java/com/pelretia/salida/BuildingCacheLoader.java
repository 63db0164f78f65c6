/*
 * When subscribed, reads BuildingModel rows synchronously from the database, emits them as one
 * list and then completes. With isLocalDBZone set, only rows whose CP column equals zipCode are
 * selected; otherwise the whole table is returned.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class BuildingCacheLoader implements Observable.OnSubscribe<List<BuildingModel>> {
    /**
     * Set by BuildingCache from its isZipCodeZone argument.
     */
    public final boolean isLocalDBZone;
    public final String zipCode;


    public BuildingCacheLoader(boolean isLocalDBZone, String zipCode) {
        this.isLocalDBZone = isLocalDBZone;
        this.zipCode = zipCode;
    }

    @Override
    public void call(Subscriber<? super List<BuildingModel>> subscriber) {
        SldLogger.debug("SLD-GglLocDisk", "Getting cached buildings");
        SldLogger.error("SLD", "Getting cached buildings");
        List<BuildingModel> childList;
        if (isLocalDBZone) {
            childList = SQLite.select()
                    .from(BuildingModel.class)
                    .where(BuildingModelAdapter.CP.eq(zipCode))
                    .queryList();
            // A null list ends the stream with onError, with no onNext or onCompleted. An empty
            // list is emitted normally.
            if (childList == null) {
                subscriber.onError(new NullPointerException("Retrieved data is null"));
                return;
            }
        } else {
            childList = SQLite.select()
                    .from(BuildingModel.class)
                    .queryList();
            if (childList == null) {
                subscriber.onError(new NullPointerException("Retrieved data is null"));
                return;
            }
        }
        subscriber.onNext(childList);
        subscriber.onCompleted();
    }
}
