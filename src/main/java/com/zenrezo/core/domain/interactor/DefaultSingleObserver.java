package com.zenrezo.core.domain.interactor;

public class DefaultSingleObserver<T> extends UseCaseCallback<T> {
}
