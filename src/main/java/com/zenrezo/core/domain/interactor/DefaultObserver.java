package com.zenrezo.core.domain.interactor;

import io.reactivex.CompletableObserver;

/**
 * Observer that fits both the observable and the completable interactors.
 */
public class DefaultObserver<T> extends UseCaseCallback<T> implements CompletableObserver {
}
