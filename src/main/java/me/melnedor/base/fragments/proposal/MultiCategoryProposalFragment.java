/*
 * Shows proposals from a set of categories, optionally limited to one store. onCreateView copies
 * the store, held in an inherited field, and the category ids from the arguments. loadData then
 * picks between GetProposalsByIds and GetProposalsByOwnerAndIds depending on the store id.
 * onActivityCreated uses the store name as the title.
 */
package me.melnedor.base.fragments.proposal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.model.Store;
import me.melnedor.base.subscribers.SingleSubscriber;
import com.zenrezo.core.domain.interactor.proposal.GetProposalsByIds;
import com.zenrezo.core.domain.interactor.proposal.GetProposalsByOwnerAndIds;
import com.zenrezo.core.domain.model.ProposalEntity;
import com.zenrezo.core.domain.module.ProposalModule;

public class MultiCategoryProposalFragment extends ProposalFragment {

    /**
     * This stays null until onCreateView finds the "categories" key.
     */
    public long[] categoryIds;

    /**
     * The store goes in as a Parcelable and the ids as a long array. onCreateView reads them back
     * under the same keys.
     */
    public static MultiCategoryProposalFragment newInstance(Store store, long[] categoryIds) {
        Bundle args = new Bundle();
        args.putParcelable("store", store);
        args.putLongArray("categories", categoryIds);
        MultiCategoryProposalFragment fragment = new MultiCategoryProposalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData(SingleSubscriber<List<ProposalEntity>> subscriber) {
        // For example, storeId -1 with ids {3, 5} runs GetProposalsByIds({3, 5}). A storeId of 42
        // with the same ids runs GetProposalsByOwnerAndIds(42, {3, 5}).
        ProposalModule module = ActivaPlayer.app.proposalModule;
        // A store id of -1 loads the categories without filtering by owner
        if(store.storeId == -1)
            new GetProposalsByIds(categoryIds, module.proposalRepository, module.scheduler, module.session)
                    .execute(subscriber);
        else
            new GetProposalsByOwnerAndIds(store.storeId, categoryIds, module.proposalRepository, module.scheduler, module.session)
                .execute(subscriber);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on store having been set from the arguments in onCreateView, which the fragment
        // lifecycle calls before onActivityCreated.
        super.setTitle(store.storeName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Each read is guarded, so missing arguments or a missing key leave that field unchanged
        // rather than raising an error.
        if (getArguments() != null) {
            if (getArguments().containsKey("store")) {
                store = getArguments().getParcelable("store");
            }
            if (getArguments().containsKey("categories")) {
                categoryIds = getArguments().getLongArray("categories");
            }
        }

        // Both fields are assigned before the base class builds the view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
