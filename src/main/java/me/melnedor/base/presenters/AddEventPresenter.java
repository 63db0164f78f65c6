/*
 * Reacts to a permission result for one proposal: when granted, it passes the proposal's publish
 * and expiry dates, title and description, together with the string resource center_name, to the
 * proposal module's runProposal, and shows a titled success or error dialog depending on how that
 * completable ends.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.CompletableCallback;
import com.zenrezo.core.domain.module.ProposalModule;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.proposal.ProposalDetailFragment;
import me.melnedor.base.model.Proposal;

public class AddEventPresenter implements PermissionHelper.ResultCallback {

    public final LocationPresenter holder;
    public final Proposal event;

    public AddEventPresenter(LocationPresenter holder, Proposal event){

        this.holder = holder;
        this.event = event;
    }

    @Override
    public void onGranted() {
        ProposalModule proposalModule = ActivaPlayer.instance.proposalModule;
        // The resource lookup and both dialogs go through holder.view, so it must be a
        // ProposalDetailFragment still attached to an activity when the callbacks fire.
        proposalModule.runProposal(event.publishDate, event.expiryDate, event.title, event.description, ((ProposalDetailFragment)holder.view).getActivity().getResources().getString(R.string.center_name), (new CompletableCallback() {
            @Override
            public void onComplete() {
                DialogUtils.showTitledMessage(((ProposalDetailFragment) holder.view).getActivity(), R.string.success, R.string.view_proposal_event_added);
            }

            @Override
            public void onError(Throwable e) {
                DialogUtils.showTitledMessage(((ProposalDetailFragment) holder.view).getActivity(), R.string.error_dialog_title, R.string.view_proposal_event_not_added);
            }
        }));
    }

    @Override
    public void onDenied() {

    }
}
