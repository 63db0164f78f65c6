package com.zenrezo.core.domain.interactor;

public class CompletionCallback extends CompletableCallback {
}
