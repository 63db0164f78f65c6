package com.zenrezo.core.domain.interactor;

public class DefaultCallback extends CompletableCallback {
}
