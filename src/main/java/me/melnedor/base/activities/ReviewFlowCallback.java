package me.melnedor.base.activities;

/**
 * Completion listener for the review flow; the delegate passed in is not kept.
 */
public class ReviewFlowCallback implements com.google.android.play.core.tasks.a<Void> {
    public ReviewFlowCallback(ReviewRequestCallback delegate) {
    }

    @Override
    public void a(com.google.android.play.core.tasks.p<Void> task) {
        // Nothing to do once the review flow has finished.
    }
}
