package com.zenrezo.core.domain.interactor;

public class BaseSingleObserver<T> extends UseCaseCallback<T> {
}
