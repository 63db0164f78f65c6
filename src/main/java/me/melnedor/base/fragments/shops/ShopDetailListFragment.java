/*
 * Category-based shops screen whose item taps open the single-shop proposal screen instead of the
 * multi-category one its parent uses.
 */
package me.melnedor.base.fragments.shops;

import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.fragments.proposal.ShopProposalFragment;
import me.melnedor.base.model.Store;

public class ShopDetailListFragment extends ShopsByCategoriesFragment {

    @Override
    public ProposalFragment createDetailFragment(Store shop) {
        return ShopProposalFragment.newInstance(shop);
    }
}
