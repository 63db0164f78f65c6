/*
 * Loads the active proposals through GetActiveProposals, using the app-wide ProposalModule. It
 * sets the home title and turns on the options menu. EventsListFragment and EventsProposalFragment
 * extend it and reuse this onActivityCreated through super.
 */
package me.melnedor.base.fragments.proposal;

import android.os.Bundle;

import io.zenrezo.culleredo.R;

import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.subscribers.SingleSubscriber;
import com.zenrezo.core.domain.interactor.proposal.GetActiveProposals;
import com.zenrezo.core.domain.model.ProposalEntity;
import com.zenrezo.core.domain.module.ProposalModule;

public class HomeProposalFragment extends ProposalFragment {

    public static HomeProposalFragment newInstance()
    {
        // The Bundle is empty but still attached, so getArguments() returns a Bundle rather than
        // null.
        Bundle args = new Bundle();
        HomeProposalFragment fragment = new HomeProposalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData(SingleSubscriber<List<ProposalEntity>> subscriber) {
        ProposalModule module = ActivaPlayer.app.proposalModule;
        new GetActiveProposals(module.proposalRepository, module.scheduler, module.session)
                .execute(subscriber);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.setTitle(R.string.drawer_home);

        // Lets this fragment and its subclasses add items to the options menu, because subclasses
        // reach this line through their super call.
        setHasOptionsMenu(true);
    }
}
