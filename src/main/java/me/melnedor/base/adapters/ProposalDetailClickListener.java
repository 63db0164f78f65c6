/*
 * Click listener that does nothing unless the adapter has a host. With a host, it casts the host
 * to ProposalFragment and asks its presenter to call the commerce's phone number, so the host must
 * be a ProposalFragment.
 */
package me.melnedor.base.adapters;

import android.view.View;

import me.melnedor.base.fragments.proposal.ProposalFragment;

public class ProposalDetailClickListener implements View.OnClickListener {
    public final CommerceProposalAdapter adapter;

    public ProposalDetailClickListener(CommerceProposalAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(this.adapter.extraAttributeListener == null)
            return;

        CommerceProposalAdapter.ProposalHost host = this.adapter.extraAttributeListener;

        ProposalFragment fragment = (ProposalFragment)host;
        fragment.presenter.callFeature(this.adapter.commerce.phone);
    }
}
