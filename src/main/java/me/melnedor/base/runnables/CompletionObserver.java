/*
 * Adapts a completable observer to a Callback2: the callback fires on completion and on error
 * alike, and a null callback makes both calls no-ops.
 */
package me.melnedor.base.runnables;

import com.zenrezo.core.domain.interactor.DefaultCompletableObserver;

public class CompletionObserver extends DefaultCompletableObserver {

    public final Callback2 callback;

    public CompletionObserver(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        if (callback != null) callback.onDone();
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) callback.onDone();
    }

}
