/*
 * Rx source that, on each subscription, queries the BuildingZoneModel table for the one row whose
 * code column equals the stored code, emits that row (null when none matches), then completes on
 * the subscribing thread.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the BuildingZoneModel instance that matches the input code
 */
public class BuildingZoneByCodeSubscribe implements Observable.OnSubscribe {

    public final String code;

    public BuildingZoneByCodeSubscribe(String code) {
        this.code = code;
    }

    @Override
    public void call(Object subscriber) {
        ((Subscriber) subscriber).onNext(
            SQLite.select().from(BuildingZoneModel.class).where(BuildingZoneModelAdapter.CODE.eq(code)).querySingle());
        ((Subscriber) subscriber).onCompleted();
    }
}
