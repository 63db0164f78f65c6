/*
 * Holds the two schedulers the interactors here use: work is subscribed on subscribeScheduler and
 * results are delivered on appContext's scheduler.
 */
package com.zenrezo.core.domain.interactor;

import io.reactivex.Scheduler;

import me.melnedor.base.PostExecutionThread;

public abstract class BaseInteractor {

    public final Scheduler subscribeScheduler;
    public final PostExecutionThread appContext;

    public BaseInteractor(Scheduler subscribeScheduler, PostExecutionThread appContext) {
        this.subscribeScheduler = subscribeScheduler;
        this.appContext = appContext;
    }
}
