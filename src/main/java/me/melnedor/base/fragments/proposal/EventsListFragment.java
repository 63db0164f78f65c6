/*
 * Lists the featured proposals through GetFeaturedProposals, which is fed from the ProposalModule.
 * This class extends HomeProposalFragment and overrides both loadData and onActivityCreated. Its
 * onActivityCreated calls the parent version, which sets the home title and enables the options
 * menu, and then sets the events title.
 */
package me.melnedor.base.fragments.proposal;

import android.os.Bundle;

import io.zenrezo.culleredo.R;

import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.subscribers.SingleSubscriber;
import com.zenrezo.core.domain.interactor.proposal.GetFeaturedProposals;
import com.zenrezo.core.domain.model.ProposalEntity;
import com.zenrezo.core.domain.module.ProposalModule;

public class EventsListFragment extends HomeProposalFragment {

    /**
     * Stores the flag under "update_title" in a new Bundle attached to a new fragment.
     */
    public static EventsListFragment newInstance(boolean updateTitle)
    {
        Bundle args = new Bundle();
        EventsListFragment fragment = new EventsListFragment();
        args.putBoolean("update_title", updateTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData(SingleSubscriber<List<ProposalEntity>> subscriber) {
        ProposalModule module = ActivaPlayer.app.proposalModule;
        new GetFeaturedProposals(module.proposalRepository, module.scheduler, module.session)
                .execute(subscriber);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This call runs after the parent's setTitle(R.string.drawer_home), so the events string
        // is the last title applied.
        super.setTitle(R.string.drawer_events);
    }
}
