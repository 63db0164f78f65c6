package me.melnedor.base.adapters;

import android.view.View;

import io.zenrezo.culleredo.R;

import me.melnedor.base.fragments.proposal.ProposalFragment;

public class YouTubeClickListener implements View.OnClickListener {

    public final CommerceProposalAdapter host;

    public YouTubeClickListener(CommerceProposalAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(final View view) {
        if (host.extraAttributeListener != null) {
            // Does nothing while extraAttributeListener is null. When set, it has to be a
            // ProposalDetailFragment, or this cast throws ClassCastException.
            ProposalFragment fragment = (ProposalFragment) host.extraAttributeListener;
            fragment.presenter.openUrl(host.commerce.youtubeUrl, fragment.getHostActivity().getResources().getString(R.string.social_network_youtube));
        }
    }
}
