/*
 * Base for interactors producing one value: execute builds the Single, subscribes on
 * subscribeScheduler, reports errors to ErrorConsumer and emits the result or error on the app
 * scheduler.
 */
package com.zenrezo.core.domain.interactor;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.SingleObserver;

import com.zenrezo.core.domain.actions.ErrorConsumer;

import me.melnedor.base.PostExecutionThread;

public abstract class SingleInteractor<T> extends BaseInteractor {

    public SingleInteractor(Scheduler subscribeScheduler, PostExecutionThread appContext) {
        super(subscribeScheduler, appContext);
    }

    public abstract Single<T> build();

    public void execute(SingleObserver<T> singleSubscriber) {
        // The source is created on the calling thread; subscribeOn moves only the subscription.
        Single<T> single = build()
                .subscribeOn(subscribeScheduler)
                .doOnError(new ErrorConsumer());
        Scheduler observeScheduler = appContext.getScheduler();
        // A null app scheduler throws here, before the observer is subscribed.
        ObjectHelper.requireNonNull(observeScheduler, "scheduler is null");
        new SingleObserveOn<>(single, observeScheduler).subscribe(singleSubscriber);
    }

}
