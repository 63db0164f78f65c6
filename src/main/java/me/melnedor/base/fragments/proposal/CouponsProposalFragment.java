/*
 * Lists the top proposals. loadData builds a GetTopProposals from the ProposalModule's repository,
 * scheduler and session and runs it with the given subscriber. onActivityCreated titles the screen
 * from a string resource.
 */
package me.melnedor.base.fragments.proposal;

import android.os.Bundle;

import io.zenrezo.culleredo.R;

import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.subscribers.SingleSubscriber;
import com.zenrezo.core.domain.interactor.proposal.GetTopProposals;
import com.zenrezo.core.domain.model.ProposalEntity;
import com.zenrezo.core.domain.module.ProposalModule;

public class CouponsProposalFragment extends ProposalFragment {

    /**
     * Each call builds a new fragment and Bundle, and the flag is stored under the key
     * "update_title". The title set in onActivityCreated does not check this flag.
     */
    public static CouponsProposalFragment newInstance(boolean updateTitle) {
        Bundle args = new Bundle();
        CouponsProposalFragment fragment = new CouponsProposalFragment();
        args.putBoolean("update_title", updateTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData(SingleSubscriber<List<ProposalEntity>> subscriber) {
        ProposalModule module = ActivaPlayer.app.proposalModule;
        new GetTopProposals(module.proposalRepository, module.scheduler, module.session)
                .execute(subscriber);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base setup runs first, so the title is applied after it.
        super.onActivityCreated(savedInstanceState);
        super.setTitle(R.string.drawer_cupons);
    }

}
