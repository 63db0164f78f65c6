/*
 * When a retried feedback send completes and the feedback_send_on_click boolean resource is true,
 * it runs GetPendingFeedbacks with the order module's repository, scheduler and session; otherwise
 * completion does nothing.
 */
package me.melnedor.base.presenters;

import io.zenrezo.culleredo.R;

import com.zenrezo.core.domain.interactor.CompletableSubscriber;
import com.zenrezo.core.domain.interactor.feedback.GetPendingFeedbacks;
import com.zenrezo.core.domain.module.OrderModule;

import me.melnedor.base.ActivaPlayer;

/**
 * Same steps as FeedbackSendSubscriber.
 */
public class FeedbackSendRetrySubscriber extends CompletableSubscriber {
    public final ProposalPresenter presenter;

    public FeedbackSendRetrySubscriber(ProposalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        // The resource is read on each completion through the global application context, which
        // must be set by then.
        if (ActivaPlayer.appContext.getResources().getBoolean(R.bool.feedback_send_on_click)) {
            //feedback solicitation
            OrderModule orderModule = ActivaPlayer.moduleFactory.orderModule;
            // A plain CompletableSubscriber is passed, so this code takes no action on the query's
            // result.
            CompletableSubscriber subscriber = new CompletableSubscriber();
            new GetPendingFeedbacks(orderModule.orderRepository,
                    orderModule.scheduler, orderModule.session)
                    .execute(subscriber);
        }
    }
}
