package com.zenrezo.core.domain.interactor;

public class FeedbackObserver extends CompletableCallback {
}
