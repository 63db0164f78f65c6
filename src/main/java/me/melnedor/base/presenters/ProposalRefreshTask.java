/*
 * Completion callback for a proposal refresh. When the presenter still has a view, it marks the
 * ProposalFragment refreshed, reloads proposals the same way as after a coupon redeem, and stops
 * the pull-to-refresh spinner.
 */
package me.melnedor.base.presenters;

import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.runnables.Callback2;

public class ProposalRefreshTask implements Callback2 {

    public final ProposalPresenter presenter;

    public ProposalRefreshTask(ProposalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDone() {
        if (presenter.view != null) {
            ProposalFragment f = (ProposalFragment) presenter.view;
            f.refreshed = true;
            if (f.presenter != null) {
                boolean reloadProposal = f.reloadProposal;
                f.presenter.loadProposals();
                if (reloadProposal) {
                    f.presenter.loadProposal(f.presenter.proposalId);
                }
            }
            // Runs even when the fragment has no presenter, so the spinner stops whenever a view
            // exists.
            f.refreshLayout.setRefreshing(false);
        }
    }
}
