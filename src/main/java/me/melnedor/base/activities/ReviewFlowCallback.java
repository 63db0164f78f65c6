package me.melnedor.base.activities;

/**
 * Completion listener for the review flow; the delegate passed in is not kept.
 */
public class ReviewFlowCallback implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    public ReviewFlowCallback(ReviewRequestCallback delegate) {
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        // Nothing to do once the review flow has finished.
    }
}
