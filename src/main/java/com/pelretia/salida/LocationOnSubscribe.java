package com.pelretia.salida;

import rx.Observable;
import rx.Subscriber;

/**
 * Stores one external location record, then completes.
 */
public class LocationOnSubscribe implements Observable.OnSubscribe<Void> {
    public final InOutRecord record;

    public LocationOnSubscribe(InOutRecord record) {
        this.record = record;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            record.save();
        } catch (RuntimeException e) {
            subscriber.onError(e);
            return;
        }
        subscriber.onCompleted();
    }
}
