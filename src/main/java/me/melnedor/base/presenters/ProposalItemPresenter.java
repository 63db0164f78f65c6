/*
 * Takes the list delivered to this single-value subscriber, maps it to proposals, and picks the
 * one whose id matches the holder's proposalId. It then hands that proposal to the detail
 * fragment, redraws the fragment and asks the fragment's presenter to load extra attributes.
 */
package me.melnedor.base.presenters;

import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.fragments.proposal.ProposalDetailFragment;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.model.Proposal;
import me.melnedor.base.model.mapper.ProposalMapper;
import me.melnedor.base.subscribers.SingleSubscriber;

public class ProposalItemPresenter extends SingleSubscriber {

	public final LocationPresenter holder;

	public ProposalItemPresenter(LocationPresenter a, Lifecycle view) {
		super(view);
		holder = a;
	}

	@Override
	public void onNext(Object value) {
		List object = (List) value;
		ProposalMapper proposalMapper = new ProposalMapper();
		// The cast requires toProposals to return an ArrayList instance.
		ArrayList<Proposal> items = (ArrayList<Proposal>) proposalMapper.toProposals(object);

        // Obtain corresponding proposal from the array
        Proposal proposal = new Proposal();

        // The loop does not stop at a match, so the last proposal with that id wins; with no match
        // the fragment receives the empty Proposal created above.
        for(Proposal p: items){
            if(p.proposalId == holder.proposalId){
                proposal = p;
            }
        }

        // Inject information into the UI
        ProposalDetailFragment fragment = (ProposalDetailFragment)holder.view;
        fragment.proposal = proposal;
        fragment.updateViews();

        fragment.presenter.loadExtraAttributes();
	}

}
