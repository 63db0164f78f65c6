/*
 * Home proposal list that also works as a search screen. With no query it loads every proposal;
 * otherwise it runs a text search, both through the proposal module. As a query listener it stores
 * each new query and asks the presenter to reload, which leads back to loadData. On activity
 * creation it sets the home title, hides the back button, enables and shows the search container,
 * and starts the first load.
 */
package me.melnedor.base.fragments.proposal;

import android.os.Bundle;
import android.view.View;

import io.zenrezo.culleredo.R;

import java.util.List;

import com.zenrezo.core.domain.interactor.proposal.GetAllProposals;
import com.zenrezo.core.domain.interactor.proposal.SearchProposalsInteractor;
import com.zenrezo.core.domain.model.ProposalEntity;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.fragments.SearchEngineFragment;
import me.melnedor.base.subscribers.SingleSubscriber;

public class ProposalHomeFragment extends ProposalFragment
        implements SearchEngineFragment.QueryListener {

    public String searchQuery;

    public static ProposalHomeFragment createHome() {
        Bundle args = new Bundle();
        ProposalHomeFragment home = new ProposalHomeFragment();
        home.setArguments(args);
        return home;
    }

    @Override
    public void loadData(SingleSubscriber<List<ProposalEntity>> listSingleSubscriber) {
        // A null query and an empty query are treated alike, so clearing the search text brings
        // back the full list.
        if (searchQuery == null || searchQuery.isEmpty()) {
            new GetAllProposals(
                    ActivaPlayer.instance.proposalModule.proposalRepository,
                    ActivaPlayer.instance.proposalModule.scheduler,
                    ActivaPlayer.instance.proposalModule.session).execute(listSingleSubscriber);
        } else {
            new SearchProposalsInteractor(searchQuery,
                    ActivaPlayer.instance.proposalModule.proposalRepository,
                    ActivaPlayer.instance.proposalModule.scheduler,
                    ActivaPlayer.instance.proposalModule.session).execute(listSingleSubscriber);
        }
    }

    @Override
    public void onQueryChanged(String query) {
        // The field must be set before loadProposals, because loadData reads searchQuery to choose
        // between the two interactors.
        searchQuery = query;
        presenter.loadProposals();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.drawer_home);
        setBackButtonVisible(false);
        // The search is switched on here rather than in createHome, which passes an empty
        // arguments bundle.
        searchEnabled = true;
        searchQuery = this.searchQuery;
        presenter.loadProposals();
        searchContainer.setVisibility(View.VISIBLE);
    }
}
