/*
 * Click listener that ignores clicks while the adapter has no host. Otherwise it casts the host to
 * ProposalFragment and has its presenter open the commerce's website, passing the store name with
 * it. Any other host type fails the cast.
 */
package me.melnedor.base.adapters;

import android.view.View;

import me.melnedor.base.fragments.proposal.ProposalFragment;

public class ProposalLocationClickListener implements View.OnClickListener {
    public final CommerceProposalAdapter adapter;

    public ProposalLocationClickListener(CommerceProposalAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(this.adapter.extraAttributeListener == null)
            return;

        CommerceProposalAdapter.ProposalHost host = this.adapter.extraAttributeListener;

        ProposalFragment fragment = (ProposalFragment)host;
        fragment.presenter.openUrl(this.adapter.commerce.website, this.adapter.commerce.storeName);
    }
}
