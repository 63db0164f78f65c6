/*
 * Shops screen for a set of categories passed in the arguments. Its null title makes the base set
 * up the options menu, and loadShops sets the title itself from the "title" argument or a default
 * string. It copies the selected ids into categoryIds and loads a store using the first id. When a
 * shop is tapped, all the ids go to the multi-category proposal screen.
 */
package me.melnedor.base.fragments.shops;

import android.os.Bundle;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;

import com.zenrezo.core.domain.interactor.store.GetStoreByIdInteractor;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.fragments.proposal.MultiCategoryProposalFragment;
import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.model.Store;

public class ShopsByCategoriesFragment extends ShopsBaseFragment {

    public long[] categoryIds;

    /**
     * The title is stored with putSerializable but read back with getString; both work for a
     * String value.
     */
    public static Bundle buildArguments(String title, ArrayList<Long> categoryIds) {
        Bundle args = new Bundle();
        args.putSerializable("selected_categories", categoryIds);
        args.putSerializable("title", title);
        return args;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void loadShops() {
        if(getArguments() != null && getArguments().containsKey("title")) {
            super.setTitleText(getArguments().getString("title"));
        } else {
            super.setTitleText(getString(R.string.title_commerces_to_detail));
        }

        // The "selected_categories" argument must hold at least one id, because categoryIds[0] is
        // read below.
        ArrayList<Long> selectedCategories = (ArrayList<Long>) getArguments().getSerializable("selected_categories");
        categoryIds = new long[selectedCategories.size()];

        // Unboxes each Long into the primitive array; a null element would throw here.
        for(int i = 0; i < selectedCategories.size(); i++) {
            categoryIds[i] = selectedCategories.get(i);
        }

        // ShopsSubscriber collects the stores one by one and shows them only when the stream
        // completes.
        ShopsSubscriber subscriber = new ShopsSubscriber(this, this);
        GetStoreByIdInteractor interactor = new GetStoreByIdInteractor(
                categoryIds[0],
                ActivaPlayer.instance.reviewModule.reviewRepository,
                ActivaPlayer.instance.reviewModule.scheduler,
                ActivaPlayer.instance.reviewModule.session
        );
        interactor.execute(subscriber);
    }

    @Override
    public ProposalFragment createDetailFragment(Store shop) {
        // categoryIds is filled in loadShops, so taps rely on a load having run first.
        return MultiCategoryProposalFragment.newInstance(shop, categoryIds);
    }
}
