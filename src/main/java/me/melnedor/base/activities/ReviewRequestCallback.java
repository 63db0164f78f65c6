package me.melnedor.base.activities;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

/**
 * Receives the review-info request and, when it succeeds, starts the review flow on the given
 * activity.
 */
public class ReviewRequestCallback implements com.google.android.play.core.tasks.a<ReviewInfo> {
   public final MainActivity activity;
   public final com.google.android.play.core.review.d reviewManager;

   public ReviewRequestCallback(MainActivity activity, com.google.android.play.core.review.d reviewManager) {
       this.activity = activity;
       this.reviewManager = reviewManager;
   }

    @Override
    public void a(com.google.android.play.core.tasks.p<ReviewInfo> task) {
        // Failed requests are dropped without any further step.
        if (task.c()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = (ReviewInfo) task.b();
            com.google.android.play.core.review.d manager = this.reviewManager;
            Activity currentActivity = this.activity;
            com.google.android.play.core.review.a info = (com.google.android.play.core.review.a) reviewInfo;
            com.google.android.play.core.tasks.p flow;
            // When this flag is set no activity is started and an already-resolved flow is used
            // instead.
            if (info.b) {
                flow = new com.google.android.play.core.tasks.p();
                flow.e(null);
            } else {
                // Launch the in-app review dialog and wait for its result
                Intent intent = new Intent(currentActivity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", info.a);
                // Carries the current system UI visibility so the dialog activity can match the
                // caller's window.
                intent.putExtra("window_flags", currentActivity.getWindow().getDecorView().getWindowSystemUiVisibility());
                com.google.android.play.core.tasks.m source = new com.google.android.play.core.tasks.m();
                // The receiver is bound to the same source whose flow is listened to below, so
                // results sent to it reach that flow.
                intent.putExtra("result_receiver", new com.google.android.play.core.review.c(manager.b, source));
                currentActivity.startActivity(intent);
                flow = source.a;
            }
            // Both branches end here, so exactly one listener is attached per successful request.
            flow.a(new ReviewFlowCallback(this));
        }
    }
}
