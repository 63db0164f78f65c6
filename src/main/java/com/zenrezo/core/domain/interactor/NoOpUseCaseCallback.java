package com.zenrezo.core.domain.interactor;

public class NoOpUseCaseCallback extends CompletableCallback {
}
