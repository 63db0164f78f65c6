/*
 * Restaurant shops screen. The title comes from a string resource, and loadShops fetches the
 * stores under a parent id read from an integer resource. A ShopCategoriesSubscriber receives
 * them, loads categories and then shows the list; tapping a store opens its proposal screen.
 */
package me.melnedor.base.fragments.shops;

import io.zenrezo.culleredo.R;

import com.zenrezo.core.domain.interactor.store.GetStoresByParentInteractor;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.fragments.proposal.ShopProposalFragment;
import me.melnedor.base.model.Store;

public class RestaurantsShopsFragment extends ShopsBaseFragment {

    @Override
    public String getTitle() {
        return this.getString(R.string.title_restaurants);
    }

    @Override
    public void loadShops() {
        // The id is kept as an int resource and widened to long for the interactor.
        long categoryId = getResources().getInteger(R.integer.modules_restaurants_category_id);
        // The fragment is passed twice: once as the screen to fill and once as the lifecycle the
        // subscriber is bound to.
        ShopCategoriesSubscriber subscriber = new ShopCategoriesSubscriber(this, this);
        GetStoresByParentInteractor interactor = new GetStoresByParentInteractor(
                categoryId,
                ActivaPlayer.instance.reviewModule.reviewRepository,
                ActivaPlayer.instance.reviewModule.scheduler,
                ActivaPlayer.instance.reviewModule.session);
        interactor.execute(subscriber);
    }

    @Override
    public ProposalFragment createDetailFragment(Store shop) {
        return ShopProposalFragment.newInstance(shop);
    }
}
