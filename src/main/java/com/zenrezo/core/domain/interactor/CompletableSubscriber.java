package com.zenrezo.core.domain.interactor;

public class CompletableSubscriber extends CompletableCallback {
}
