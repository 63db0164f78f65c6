package com.zenrezo.core.domain.interactor;

public class InteractorObserver extends CompletableCallback {
}
