/*
 * Completion callback for a feedback send that holds a ProposalPresenter. On completion it may
 * start a GetPendingFeedbacks request built from the OrderModule's repository, scheduler and
 * session.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.CompletableSubscriber;
import com.zenrezo.core.domain.interactor.feedback.GetPendingFeedbacks;
import com.zenrezo.core.domain.module.OrderModule;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;

/**
 * Completion handler for feedback sends. It fetches pending feedbacks only when
 * feedback_send_on_click is set.
 */
public class FeedbackSendOnClickObserver extends CompletableSubscriber {
    public final ProposalPresenter presenter;

    public FeedbackSendOnClickObserver(ProposalPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        // The resource flag is looked up through ActivaPlayer.appContext at completion time, so
        // changes to the view do not affect it.
        boolean feedbackOnClick = ActivaPlayer.appContext
                .getResources().getBoolean(R.bool.feedback_send_on_click);

        if (feedbackOnClick) {
            OrderModule orderModule = ActivaPlayer.instance.orderModule;
            // The request is executed with a new base CompletableSubscriber that is not tied to
            // the presenter, so its result is not handled here.
            new GetPendingFeedbacks(orderModule.orderRepository, orderModule.scheduler,
                    orderModule.session)
                    .execute(new CompletableSubscriber());
        }
    }
}
