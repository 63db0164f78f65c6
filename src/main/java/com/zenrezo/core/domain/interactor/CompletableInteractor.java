/*
 * Base for interactors producing a Completable: execute builds the source, subscribes it on
 * subscribeScheduler, routes errors through ErrorConsumer and delivers the outcome on the app
 * scheduler.
 */
package com.zenrezo.core.domain.interactor;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import com.zenrezo.core.domain.actions.ErrorConsumer;

import me.melnedor.base.PostExecutionThread;

public abstract class CompletableInteractor extends BaseInteractor{

    public CompletableInteractor(Scheduler subscribeScheduler, PostExecutionThread appContext) {
        super(subscribeScheduler, appContext);
    }

    public abstract Completable build();

    public void execute(io.reactivex.CompletableObserver CompletableObserver) {
        // build() runs synchronously on the caller's thread; only subscribing to the returned
        // Completable moves to subscribeScheduler.
        Completable completable = build();
        ObjectHelper.requireNonNull(subscribeScheduler, "scheduler is null");
        Completable subscribed = new CompletableSubscribeOn(completable, subscribeScheduler).doOnError(new ErrorConsumer());
        Scheduler observeScheduler = appContext.getScheduler();
        // A null app scheduler throws a NullPointerException here, before anything is subscribed.
        ObjectHelper.requireNonNull(observeScheduler, "scheduler is null");
        new CompletableObserveOn(subscribed, observeScheduler).subscribe(CompletableObserver);
    }
}
