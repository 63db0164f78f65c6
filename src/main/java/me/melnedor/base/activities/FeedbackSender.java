/*
 * When the preceding use case completes, reads a boolean resource flag and, only when it is set,
 * runs the GetPendingFeedbacks use case with the repository, scheduler and session of the shared
 * order module.
 */
package me.melnedor.base.activities;

import android.content.Context;

import io.zenrezo.culleredo.R;

import com.zenrezo.core.domain.interactor.CompletableCallback;
import com.zenrezo.core.domain.interactor.feedback.GetPendingFeedbacks;
import com.zenrezo.core.domain.module.OrderModule;

import me.melnedor.base.ActivaPlayer;

public class FeedbackSender extends CompletableCallback {
    public final MainActivity activity;

    public FeedbackSender(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        Context context = this.activity.getApplicationContext();
        // The flag is read through the application context; when it is false, onComplete returns
        // without sending anything.
        if(!context.getResources().getBoolean(R.bool.feedback_send_on_click))
            return;

        OrderModule orderModule = ActivaPlayer.instance.orderModule;
        // A plain base callback is passed, so the outcome of the feedback request is not handled
        // here.
        CompletableCallback callback = new CompletableCallback();
        new GetPendingFeedbacks(orderModule.orderRepository, orderModule.scheduler, orderModule.session).execute(callback);
    }
}
