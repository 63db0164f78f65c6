/*
 * When a coupon is redeemed, reloads all proposals with GetAllProposals. The results go to a
 * ProposalItemPresenter built from the wrapped LocationPresenter and its view.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.proposal.GetAllProposals;
import com.zenrezo.core.domain.module.ProposalModule;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.dialogs.CouponDialog;

public class ProposalConfirmPresenter implements CouponDialog.RedeemCallback {

    public final LocationPresenter presenter;

    public ProposalConfirmPresenter(LocationPresenter proposalDetailPresenter) {
        this.presenter = proposalDetailPresenter;
    }

    @Override
    public void onRedeemed() {
        LocationPresenter locationPresenter = presenter;
        ProposalModule proposalModule = ActivaPlayer.component.proposalModule;
        // The subscriber shares the location presenter's view, so the reloaded proposals reach the
        // same screen.
        ProposalItemPresenter subscriber = new ProposalItemPresenter(locationPresenter, locationPresenter.view);
        new GetAllProposals(proposalModule.proposalRepository, proposalModule.scheduler,
                proposalModule.session).execute(subscriber);
    }
}
