/*
 * When the observed interactor completes, this may start a GetPendingFeedbacks run, so queued
 * feedback is processed right away. That only happens when the feedback_send_on_click boolean
 * resource is true.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.InteractorObserver;
import com.zenrezo.core.domain.interactor.feedback.GetPendingFeedbacks;
import com.zenrezo.core.domain.module.OrderModule;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;

public class ProposalFeedbackObserver extends InteractorObserver {

    public final LocationPresenter presenter;

    public ProposalFeedbackObserver(LocationPresenter proposalDetailPresenter) {
        this.presenter = proposalDetailPresenter;
    }

    @Override
    public void onComplete() {
        // The flag comes from the application context's resources, so it is a build or
        // configuration setting, not per-screen state.
        if (ActivaPlayer.appContext.getResources().getBoolean(R.bool.feedback_send_on_click)) {
            OrderModule feedbackModule = ActivaPlayer.component.feedbackModule;
            // A plain observer is used because the fetch's outcome is not acted on here.
            InteractorObserver observer = new InteractorObserver();
            new GetPendingFeedbacks(feedbackModule.orderRepository, feedbackModule.scheduler,
                    feedbackModule.session).execute(observer);
        }
    }

}
