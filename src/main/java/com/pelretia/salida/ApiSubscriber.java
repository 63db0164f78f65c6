package com.pelretia.salida;

import rx.Subscriber;

/**
 * Subscriber whose callbacks do nothing, so subclasses override only the ones they need.
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
