/*
 * Reports the result of adding a proposal event with a titled dialog: a success message on
 * completion and an error message on failure.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.CompletableSubscriber;

import io.zenrezo.culleredo.R;

import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.proposal.ProposalFragment;

public class ProposalEventAddedSubscriber extends CompletableSubscriber {

    public final ProposalPresenter presenter;

    public ProposalEventAddedSubscriber(ProposalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        // The presenter's view must be a ProposalFragment attached to an activity, since both
        // dialogs are shown on that activity.
        DialogUtils.showTitledMessage(((ProposalFragment) presenter.view).getActivity(), R.string.success, R.string.view_proposal_event_added);
    }

    @Override
    public void onError(Throwable throwable) {
        DialogUtils.showTitledMessage(((ProposalFragment) presenter.view).getActivity(), R.string.error_dialog_title, R.string.view_proposal_event_not_added);
    }

}
