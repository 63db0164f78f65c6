package me.melnedor.base.fragments.proposal;

import java.util.List;

import me.melnedor.base.model.Proposal;

/**
 * Puts the loaded proposals in the list, on the UI thread.
 */
public class UpdateProposalsRunnable implements Runnable {
    public final ProposalFragment fragment;
    public final List<Proposal> proposals;

    public UpdateProposalsRunnable(ProposalFragment fragment, List<Proposal> proposals) {
        this.fragment = fragment;
        this.proposals = proposals;
    }

    @Override
    public void run() {
        fragment.proposals = proposals;
        fragment.loading = false;
        if (fragment.adapter != null) {
            fragment.adapter.items = proposals;
            fragment.adapter.notifyDataSetChanged();
        }
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
