/*
 * Lists the current proposals through GetCurrentProposals, built from the ProposalModule's
 * repository, scheduler and session. It inherits from HomeProposalFragment, so onActivityCreated
 * first gets the parent's home title and options menu. It then replaces the title with the events
 * string.
 */
package me.melnedor.base.fragments.proposal;

import android.os.Bundle;

import io.zenrezo.culleredo.R;

import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.subscribers.SingleSubscriber;
import com.zenrezo.core.domain.interactor.proposal.GetCurrentProposals;
import com.zenrezo.core.domain.model.ProposalEntity;
import com.zenrezo.core.domain.module.ProposalModule;

public class EventsProposalFragment extends HomeProposalFragment {

    /**
     * Writes the flag under "update_title"; each call returns a new fragment with its own Bundle.
     */
    public static EventsProposalFragment newInstance(boolean updateTitle)
    {
        Bundle args = new Bundle();
        EventsProposalFragment fragment = new EventsProposalFragment();
        args.putBoolean("update_title", updateTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData(SingleSubscriber<List<ProposalEntity>> subscriber) {
        ProposalModule module = ActivaPlayer.app.proposalModule;
        new GetCurrentProposals(module.proposalRepository, module.scheduler, module.session)
                .execute(subscriber);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This comes after the parent's drawer_home title, so the events title wins.
        super.setTitle(R.string.drawer_events);
    }
}
