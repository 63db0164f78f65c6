/*
 * Attaches extra attributes to one proposal and, through a counter shared on ProposalPresenter,
 * hands the full list to the ProposalFragment once every per-proposal request has finished.
 * ProposalPresenter resets pendingAttributeCount to 0 and creates one instance per proposal. Each
 * success or error adds one, and the call that brings the count up to the list size runs
 * showProposals. For an empty list, showProposals is called directly.
 */
package me.melnedor.base.presenters;

import android.view.View;

import java.util.List;

import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.fragments.proposal.UpdateProposalsRunnable;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.LocationsView;
import me.melnedor.base.model.ExtraAttribute;
import me.melnedor.base.model.Proposal;
import me.melnedor.base.model.mapper.ExtraAttributeMapper;
import me.melnedor.base.subscribers.SingleSubscriber;

public class ProposalAttributesSubscriber extends SingleSubscriber {

    public final ProposalPresenter presenter;
    public final Proposal proposal;
    public final List proposals;

    public ProposalAttributesSubscriber(ProposalPresenter presenter,
                                        Lifecycle lifecycle,
                                        Proposal proposal,
                                        List proposals) {
        super(null);
        this.presenter = presenter;
        this.proposal = proposal;
        this.proposals = proposals;
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // A failed request still counts, so one error cannot hold the list back. That proposal
        // keeps whatever extraAttributes it already had.
        presenter.pendingAttributeCount++;
        if (presenter.pendingAttributeCount == this.proposals.size()) {
            showProposals();
        }
    }

    @Override
    public void onNext(Object object) {
        List<ExtraAttribute> attributes =
                new ExtraAttributeMapper().toExtraAttributes((List) object);
        proposal.extraAttributes = attributes;
        presenter.pendingAttributeCount++;
        // With three proposals, the count goes 1, 2, 3 in whatever order the requests finish, and
        // only the third call shows the list.
        if (presenter.pendingAttributeCount == this.proposals.size()) {
            showProposals();
        }
    }

    /**
     * Hands the whole list to the fragment; an empty list shows the empty view.
     */
    public void showProposals() {
        LocationsView view = presenter.view;
        if (view != null) {
            List proposals = this.proposals;
            ProposalFragment fragment = (ProposalFragment) view;
            // The list is stored on the fragment even when no adapter exists yet. runOnUiThread
            // runs the adapter update at once if already on the UI thread and posts it there
            // otherwise.
            fragment.proposals = proposals;
            if (fragment.adapter != null) {
                fragment.getActivity().runOnUiThread(new UpdateProposalsRunnable(fragment, proposals));
            }
            // The empty view is shown only for an empty list while the fragment is not loading and
            // both views exist. An empty list that is still loading takes the other branch.
            if (!fragment.loading && proposals.size() == 0) {
                if (fragment.listView != null) {
                    View emptyView = fragment.emptyView;
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (fragment.listView != null) {
                    View emptyView = fragment.emptyView;
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                        fragment.listView.setVisibility(View.VISIBLE);
                        // The saved position comes from the fragment's own presenter. It is
                        // skipped when the fragment asked to skip it or has already restored it.
                        if (!fragment.skipScrollRestore && !fragment.positionRestored) {
                            fragment.listView.setSelection(fragment.presenter.scrollPosition);
                        }
                    }
                }
                // Both flags are cleared even when the views are missing, so each one suppresses a
                // restore for a single display.
                fragment.skipScrollRestore = false;
                fragment.positionRestored = false;
            }
        }
    }
}
