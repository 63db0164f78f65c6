package me.melnedor.base.adapters;

import android.view.View;

import io.zenrezo.culleredo.R;

import me.melnedor.base.fragments.proposal.ProposalFragment;

public class TwitterClickListener implements View.OnClickListener {

    public final CommerceProposalAdapter host;

    public TwitterClickListener(CommerceProposalAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(final View view) {
        if (host.extraAttributeListener != null) {
            // A null extraAttributeListener ignores the tap. Otherwise it must be a
            // ProposalDetailFragment, or the cast throws ClassCastException.
            ProposalFragment fragment = (ProposalFragment) host.extraAttributeListener;
            fragment.presenter.openUrl(host.commerce.twitterUrl, fragment.getHostActivity().getResources().getString(R.string.social_network_twitter));
        }
    }
}
