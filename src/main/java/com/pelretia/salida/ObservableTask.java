/*
 * Base for tasks that build an Observable and run it: execute subscribes on the Rx io scheduler,
 * logs errors through RxErrorLogAction and delivers results to the subscriber on the Android main
 * thread. Each execute call creates a new Observable through createObservable.
 */
package com.pelretia.salida;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public abstract class ObservableTask<T> {

    public abstract Observable<T> createObservable();

    public ObservableTask() {
        Subscriptions.empty();
    }

    public void execute(Subscriber subscriber) {
        createObservable()
            .subscribeOn(Schedulers.io())
            .doOnError(new RxErrorLogAction())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber);
    }
}
