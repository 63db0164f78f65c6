/*
 * Runs after a coupon is redeemed from the proposal screen. It marks the ProposalFragment as
 * refreshed and reloads the proposal list, plus the current proposal when the fragment's
 * reloadProposal flag is set.
 */
package me.melnedor.base.presenters;

import me.melnedor.base.dialogs.CouponDialog;
import me.melnedor.base.fragments.proposal.ProposalFragment;

public class ProposalDialogCallback implements CouponDialog.RedeemCallback {

    public final ProposalPresenter presenter;

    public ProposalDialogCallback(ProposalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRedeemed() {
        ProposalFragment f = (ProposalFragment) presenter.view;
        f.refreshed = true;
        if (f.presenter != null) {
            // Read before loadProposals runs, so the choice uses the flag as it stood when the
            // coupon was redeemed.
            boolean reloadProposal = f.reloadProposal;
            f.presenter.loadProposals();
            if (reloadProposal) {
                f.presenter.loadProposal(f.presenter.proposalId);
            }
        }
    }
}
