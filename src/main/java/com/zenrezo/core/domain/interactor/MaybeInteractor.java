package com.zenrezo.core.domain.interactor;

import io.reactivex.Scheduler;
import io.reactivex.k;
import io.reactivex.r;

import com.zenrezo.core.domain.actions.ErrorConsumer;

import me.melnedor.base.PostExecutionThread;

public abstract class MaybeInteractor<T> extends BaseInteractor {

    public MaybeInteractor(Scheduler subscribeScheduler, PostExecutionThread appContext) {
        super(subscribeScheduler, appContext);
    }

    public abstract k<T> build();

    public void execute(r<T> observer) {
        // doOnError sits before observeOn, so ErrorConsumer sees errors on the work thread. The
        // error still reaches the observer afterwards.
        build()
            .subscribeOn(subscribeScheduler)
            .doOnError(new ErrorConsumer())
            .observeOn(appContext.getScheduler())
            .subscribe(observer);
    }
}
