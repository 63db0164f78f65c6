package com.zenrezo.core.domain.interactor;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observer of the single and observable interactors. Every callback does nothing until a subclass
 * overrides it.
 */
public class UseCaseCallback<T> implements SingleObserver<T>, Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
