package me.melnedor.base.fragments.proposal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrezo.core.domain.interactor.proposal.GetProposalsByOwnerId;
import com.zenrezo.core.domain.model.ProposalEntity;
import com.zenrezo.core.domain.module.ProposalModule;

import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.model.Store;
import me.melnedor.base.subscribers.SingleSubscriber;

/**
 * A shop: its detail row (description, contact buttons, social links) and then its proposals.
 */
public class ShopProposalFragment extends ProposalFragment {

    public static ShopProposalFragment newInstance(Store store) {
        Bundle args = new Bundle();
        args.putParcelable("store", store);
        ShopProposalFragment fragment = new ShopProposalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean hasHeader() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().containsKey("store")) {
            store = getArguments().getParcelable("store");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void loadData(SingleSubscriber<List<ProposalEntity>> subscriber) {
        ProposalModule module = ActivaPlayer.app.proposalModule;
        new GetProposalsByOwnerId(store.storeId, module.proposalRepository, module.scheduler, module.session)
                .execute(subscriber);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The store may come with its id only: its details are loaded and then shown.
        reloadProposal = true;
        presenter.loadProposal(store.storeId);
        if (store.storeName != null) {
            setTitle(store.storeName);
        }
        setBackButtonVisible(true);
    }
}
