package com.zenrezo.core.domain.interactor;

public class DefaultCompletableObserver extends CompletableCallback {
}
