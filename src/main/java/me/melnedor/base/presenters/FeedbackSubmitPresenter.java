/*
 * Same flow as the other feedback completion handler: once the observed work completes and the
 * feedback_send_on_click flag is set in resources, it fetches pending feedbacks through
 * GetPendingFeedbacks using the order module's repository, scheduler and session.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.CompletableCallback;
import com.zenrezo.core.domain.interactor.feedback.GetPendingFeedbacks;
import com.zenrezo.core.domain.module.OrderModule;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.fragments.proposal.ProposalDetailFragment;

public class FeedbackSubmitPresenter extends CompletableCallback {

    public final LocationPresenter holder;

    public FeedbackSubmitPresenter(LocationPresenter holder) {
        this.holder = holder;
    }

    @Override
    public void onComplete() {

        // The flag is read through the holder's view, which must be a ProposalDetailFragment
        // attached to an activity, or the cast or the resource lookup fails.
        if(
                ((ProposalDetailFragment)holder.view).getActivity().getResources().getBoolean(R.bool.feedback_send_on_click)) {
            OrderModule orderModule = ActivaPlayer.instance.orderModule;
            CompletableCallback callback = new CompletableCallback();
            GetPendingFeedbacks interactor = new GetPendingFeedbacks(orderModule.orderRepository, orderModule.scheduler, orderModule.session);
            interactor.execute(callback);
        }
    }
}
