package com.zenrezo.core.domain.interactor;

public class ObservableCallback<T> extends UseCaseCallback<T> {
}
