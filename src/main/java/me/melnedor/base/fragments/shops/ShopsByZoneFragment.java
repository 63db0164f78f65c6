/*
 * Shops screen for one zone. createForZone stores the zone name in the arguments, and loadShops
 * reads it back and runs a store search with it. ShopCategoriesSubscriber receives the results,
 * maps the stores, loads categories and then shows the list. The title comes from a fixed string
 * resource.
 */
package me.melnedor.base.fragments.shops;

import android.os.Bundle;

import io.zenrezo.culleredo.R;

import com.zenrezo.core.domain.interactor.store.SearchStoresInteractor;

import me.melnedor.base.ActivaPlayer;

public class ShopsByZoneFragment extends ShopsBaseFragment {

    public static ShopsByZoneFragment createForZone(String zoneName) {
        Bundle args = new Bundle();
        args.putString("zone_name", zoneName);
        ShopsByZoneFragment fragment = new ShopsByZoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_commerces_by_zone);
    }

    @Override
    public void loadShops() {
        // The name is read from the arguments on every load, so each refresh searches the same
        // zone.
        String zoneName = getArguments().getString("zone_name");
        ShopCategoriesSubscriber subscriber = new ShopCategoriesSubscriber(this, this);
        SearchStoresInteractor interactor = new SearchStoresInteractor(
                zoneName,
                ActivaPlayer.instance.reviewModule.reviewRepository,
                ActivaPlayer.instance.reviewModule.scheduler,
                ActivaPlayer.instance.reviewModule.session);
        interactor.execute(subscriber);
    }
}
