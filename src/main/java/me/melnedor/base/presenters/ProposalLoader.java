/*
 * Receives the outcome of a permission request for one proposal. On grant, it passes the
 * proposal's publish and expiry dates, title and description, plus the center name resource, to
 * the proposal module, and ProposalEventAddedSubscriber handles the result. A denial does nothing.
 */
package me.melnedor.base.presenters;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.model.Proposal;

public class ProposalLoader implements PermissionHelper.ResultCallback {
    public final Proposal proposal;
    public final ProposalPresenter presenter;

    public ProposalLoader(ProposalPresenter presenter, Proposal proposal) {
        this.presenter = presenter;
        this.proposal = proposal;
    }

    @Override
    public void onDenied() {

    }

    @Override
    public void onGranted() {
        ActivaPlayer.instance.proposalModule.runProposal(proposal.publishDate, proposal.expiryDate, proposal.title, proposal.description,
                ((ProposalFragment) presenter.view).getActivity().getResources().getString(R.string.center_name),
                new ProposalEventAddedSubscriber(presenter));
    }
}
