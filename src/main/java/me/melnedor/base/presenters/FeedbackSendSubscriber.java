/*
 * Once a feedback send completes, checks the feedback_send_on_click boolean resource and, only
 * when it is true, starts GetPendingFeedbacks using the repository, scheduler and session of the
 * global order module.
 */
package me.melnedor.base.presenters;

import io.zenrezo.culleredo.R;

import com.zenrezo.core.domain.interactor.CompletableSubscriber;
import com.zenrezo.core.domain.interactor.feedback.GetPendingFeedbacks;
import com.zenrezo.core.domain.module.OrderModule;

import me.melnedor.base.ActivaPlayer;

/**
 * After feedback is sent, may request pending feedbacks.
 */
public class FeedbackSendSubscriber extends CompletableSubscriber {
    public final ProposalPresenter presenter;

    public FeedbackSendSubscriber(ProposalPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only completion is handled here; errors fall through to the CompletableSubscriber base
     * behaviour.
     */
    @Override
    public void onComplete() {
        if (ActivaPlayer.appContext.getResources().getBoolean(R.bool.feedback_send_on_click)) {
            //feedback solicitation
            OrderModule orderModule = ActivaPlayer.moduleFactory.orderModule;
            // The query's result reaches a bare CompletableSubscriber, so nothing here reacts to
            // it.
            CompletableSubscriber subscriber = new CompletableSubscriber();
            new GetPendingFeedbacks(orderModule.orderRepository,
                    orderModule.scheduler, orderModule.session)
                    .execute(subscriber);
        }
    }
}
