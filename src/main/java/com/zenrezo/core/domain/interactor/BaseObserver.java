package com.zenrezo.core.domain.interactor;

public class BaseObserver extends CompletableCallback {
}
