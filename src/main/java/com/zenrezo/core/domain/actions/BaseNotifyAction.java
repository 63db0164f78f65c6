/*
 * An RxJava Action that, when run, hops onto the post-execution scheduler and calls onNotify on
 * each listener registered with the owning NotifierAction's registry.
 */
package com.zenrezo.core.domain.actions;

import java.util.List;

import com.zenrezo.core.domain.notifier.NotifierListener;

import io.reactivex.functions.Action;

import me.melnedor.base.PostExecutionThread;

public abstract class BaseNotifyAction implements Action {

    public PostExecutionThread app;

    public BaseNotifyAction(PostExecutionThread appContext) {
        this.app = appContext;
    }

    @Override
    public void run() {
        app.getScheduler().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                // The cast requires this instance to be a NotifierAction; a null listener list
                // means nothing is notified.
                List<NotifierListener> listeners = ((NotifierAction) BaseNotifyAction.this).notifier.listeners;
                if (listeners != null) {
                    for (NotifierListener notifier : listeners) {
                        notifier.onNotify();
                    }
                }
            }
        });
    }
}
