/*
 * Shops screen that lists every store, optionally limited to given categories.
 * createWithCategories records in the arguments whether any category was given, and the base reads
 * that into its search and filter flags. loadShops fetches all stores into a
 * ShopCategoriesSubscriber.
 */
package me.melnedor.base.fragments.shops;

import android.os.Bundle;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;

import com.zenrezo.core.domain.interactor.store.GetAllStoresInteractor;

import me.melnedor.base.ActivaPlayer;

public class ShopsSearchFragment extends ShopsBaseFragment {

    /**
     * Static, so it holds the value from the latest createWithCategories call for every instance;
     * each fragment's own value travels in the "searching" argument.
     */
    public static boolean isSearching;

    public static ShopsSearchFragment createWithCategories(ArrayList<Long> categoryIds) {
        Bundle args = new Bundle();
        args.putSerializable("selected_categories", categoryIds);
        // A null or empty list means no filtering. For example, [4] sets the flag to true, and the
        // base then keeps only the stores in category 4.
        if(categoryIds == null || categoryIds.size() == 0) {
            isSearching = false;
        }else {
            isSearching = true;
        }
        // Stored as a serializable Boolean; the base reads it back with getBoolean.
        args.putSerializable("searching", isSearching);
        ShopsSearchFragment fragment = new ShopsSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_commerces);
    }

    @Override
    public void loadShops() {
        ShopCategoriesSubscriber subscriber = new ShopCategoriesSubscriber(this, this);
        GetAllStoresInteractor interactor = new GetAllStoresInteractor(
                ActivaPlayer.instance.reviewModule.reviewRepository,
                ActivaPlayer.instance.reviewModule.scheduler,
                ActivaPlayer.instance.reviewModule.session
        );
        interactor.execute(subscriber);
    }
}
