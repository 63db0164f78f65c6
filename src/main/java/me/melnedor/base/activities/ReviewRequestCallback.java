/*
 * Handles the result of an in-app review request. On success it takes the ReviewInfo from the task
 * and launches the review flow on the stored MainActivity through the stored ReviewManager, then
 * attaches a ReviewFlowCallback to the flow task.
 */
package me.melnedor.base.activities;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

public class ReviewRequestCallback implements com.google.android.gms.tasks.OnCompleteListener<ReviewInfo> {
   public final MainActivity activity;
   public final com.google.android.play.core.review.ReviewManager reviewManager;

   public ReviewRequestCallback(MainActivity activity, com.google.android.play.core.review.ReviewManager reviewManager) {
       this.activity = activity;
       this.reviewManager = reviewManager;
   }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<ReviewInfo> task) {
        // A failed request is dropped: no flow is launched and nothing is reported to the
        // activity.
        if (task.isSuccessful()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            com.google.android.play.core.review.ReviewManager manager = this.reviewManager;
            Activity currentActivity = this.activity;
            com.google.android.gms.tasks.Task flow = manager.launchReviewFlow(currentActivity, reviewInfo);
            // The attached listener receives this callback but does nothing when the flow
            // finishes.
            flow.addOnCompleteListener(new ReviewFlowCallback(this));
        }
    }
}
