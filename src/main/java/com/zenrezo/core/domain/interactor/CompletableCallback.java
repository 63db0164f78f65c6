package com.zenrezo.core.domain.interactor;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observer of the completable interactors. Every callback does nothing until a subclass overrides
 * it.
 */
public class CompletableCallback implements CompletableObserver {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
