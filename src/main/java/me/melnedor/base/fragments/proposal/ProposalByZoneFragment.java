/*
 * Proposal list for one zone. createForZone puts the zone name in the arguments, and onCreateView
 * copies it to zoneName before delegating to the base view. loadData runs a title search with that
 * name through the proposal module and delivers the resulting list to the given subscriber.
 */
package me.melnedor.base.fragments.proposal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.zenrezo.core.domain.interactor.proposal.GetProposalsByTitle;
import com.zenrezo.core.domain.model.ProposalEntity;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.subscribers.SingleSubscriber;

public class ProposalByZoneFragment extends ProposalFragment {

    public String zoneName;

    public static ProposalByZoneFragment createForZone(String zoneName) {
        Bundle args = new Bundle();
        args.putString("zone_name", zoneName);
        ProposalByZoneFragment fragment = new ProposalByZoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData(SingleSubscriber<List<ProposalEntity>> listSingleSubscriber) {
        // The zone name is the search text, so the screen shows whatever proposals the title
        // search returns for it. A null zoneName is passed to the interactor as is.
        new GetProposalsByTitle(zoneName,
                ActivaPlayer.instance.proposalModule.proposalRepository,
                ActivaPlayer.instance.proposalModule.scheduler,
                ActivaPlayer.instance.proposalModule.session).execute(listSingleSubscriber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        zoneName = getArguments().getString("zone_name");
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
