/*
 * Base for interactors emitting a stream: execute builds the Observable, subscribes on
 * subscribeScheduler, passes errors to ErrorConsumer and delivers events on the app scheduler.
 */
package com.zenrezo.core.domain.interactor;

import io.reactivex.Scheduler;
import io.reactivex.Observable;
import io.reactivex.Observer;

import com.zenrezo.core.domain.actions.ErrorConsumer;

import me.melnedor.base.PostExecutionThread;

public abstract class MaybeInteractor<T> extends BaseInteractor {

    public MaybeInteractor(Scheduler subscribeScheduler, PostExecutionThread appContext) {
        super(subscribeScheduler, appContext);
    }

    public abstract Observable<T> build();

    public void execute(Observer<T> observer) {
        // build() is called on the caller's thread, so its eager work happens there.
        build()
            .subscribeOn(subscribeScheduler)
            .doOnError(new ErrorConsumer())
            .observeOn(appContext.getScheduler())
            .subscribe(observer);
    }
}
