/*
 * Receives the whole store list for a shops screen and maps it to Store objects. It then starts a
 * category load whose CategorySubscriber shows the fragment's shopItems when it completes, and
 * stores both the mapped and the raw lists on the fragment.
 */
package me.melnedor.base.fragments.shops;

import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.model.Store;
import me.melnedor.base.model.mapper.VenueMapper;
import me.melnedor.base.subscribers.SingleSubscriber;

import com.zenrezo.core.domain.interactor.category.GetCategories;
import com.zenrezo.core.domain.model.ProposalOwner;

public class ShopCategoriesSubscriber extends SingleSubscriber<List<ProposalOwner>> {

    public final ShopsBaseFragment fragment;

    public ShopCategoriesSubscriber(ShopsBaseFragment fragment, Lifecycle lifecycle) {
        super(lifecycle);
        this.fragment = fragment;
    }

    public void onNext(List<ProposalOwner> domainShops) {
        // The mapped list and the raw ProposalOwner list are kept side by side: shopItems feeds
        // showShops, while domainShops is the list the search filter reads.
        List<Store> venues = new VenueMapper().toVenues(domainShops);
        // showShops is not called here; the list appears only when the category load completes,
        // through CategorySubscriber.onComplete.
        new GetCategories(
                ActivaPlayer.instance.clientModule.clientRepository,
                ActivaPlayer.instance.clientModule.scheduler,
                ActivaPlayer.instance.clientModule.session)
            .execute(new CategorySubscriber(fragment, fragment));
        fragment.shopItems = venues;
        fragment.domainShops = domainShops;
    }
}
