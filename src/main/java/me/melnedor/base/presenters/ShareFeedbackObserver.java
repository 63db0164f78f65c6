/*
 * On completion of the observed interactor, starts GetPendingFeedbacks with a plain observer. It
 * does so only when the feedback_send_on_click boolean resource is true, so queued feedback goes
 * out right away.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.InteractorObserver;
import com.zenrezo.core.domain.interactor.feedback.GetPendingFeedbacks;
import com.zenrezo.core.domain.module.OrderModule;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;

public class ShareFeedbackObserver extends InteractorObserver {

    public final LocationPresenter presenter;

    public ShareFeedbackObserver(LocationPresenter proposalDetailPresenter) {
        this.presenter = proposalDetailPresenter;
    }

    @Override
    public void onComplete() {
        // The flag is read from the application context, so it does not depend on any view still
        // being attached.
        if (ActivaPlayer.appContext.getResources().getBoolean(R.bool.feedback_send_on_click)) {
            OrderModule feedbackModule = ActivaPlayer.component.feedbackModule;
            InteractorObserver observer = new InteractorObserver();
            new GetPendingFeedbacks(feedbackModule.orderRepository, feedbackModule.scheduler,
                    feedbackModule.session).execute(observer);
        }
    }

}
