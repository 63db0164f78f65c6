/*
 * Collects stores one at a time: each ProposalOwner is mapped to a Store, and both are kept in
 * parallel lists. On completion the lists replace the fragment's shopItems and domainShops and the
 * mapped stores are shown, so the fragment sees nothing until the stream ends.
 */
package me.melnedor.base.fragments.shops;

import com.zenrezo.core.domain.model.ProposalOwner;

import java.util.ArrayList;

import me.melnedor.base.model.Store;
import me.melnedor.base.model.mapper.VenueMapper;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.subscribers.SingleSubscriber;

public class ShopsSubscriber extends SingleSubscriber<ProposalOwner> {

    public final ShopsBaseFragment fragment;
    public ArrayList<Store> shopItems = new ArrayList<>();

    public ArrayList<ProposalOwner> domainShops = new ArrayList<>();

    public ShopsSubscriber(ShopsBaseFragment fragment, Lifecycle lifecycle) {
        super(lifecycle);
        this.fragment = fragment;
    }

    public void onComplete() {
        this.fragment.shopItems = this.shopItems;
        this.fragment.domainShops = this.domainShops;
        this.fragment.showShops(this.shopItems);
    }

    /**
     * shopItems and domainShops are appended together, so index i of shopItems is always the
     * mapping of index i of domainShops.
     */
    public void onNext(ProposalOwner domainShop) {
        Store shop = new VenueMapper().toVenue(domainShop);
        this.shopItems.add(shop);
        this.domainShops.add(domainShop);
    }
}
