/*
 * Opens the commerce's Instagram URL through the proposal presenter when tapped, labelled with the
 * localized Instagram network name.
 */
package me.melnedor.base.adapters;

import android.view.View;

import io.zenrezo.culleredo.R;

import me.melnedor.base.fragments.proposal.ProposalFragment;

public class InstagramClickListener implements View.OnClickListener {

    public final CommerceProposalAdapter host;

    public InstagramClickListener(CommerceProposalAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(final View view) {
        if (host.extraAttributeListener != null) {
            ProposalFragment fragment = (ProposalFragment) host.extraAttributeListener;
            // Does nothing until the adapter has an extraAttributeListener, which must be a
            // ProposalFragment.
            fragment.presenter.openUrl(host.commerce.instagramUrl, fragment.getHostActivity().getResources().getString(R.string.social_network_instagram));
        }
    }
}
