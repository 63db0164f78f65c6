/*
 * Collects categories for a shops screen. Each received proposal is copied into a new CouponRecord
 * and appended to the fragment's categories list; on completion the fragment is asked to show its
 * current shopItems.
 */
package me.melnedor.base.fragments.shops;

import com.zenrezo.core.domain.model.Proposal;

import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.model.CouponRecord;
import me.melnedor.base.subscribers.SingleSubscriber;

public class CategorySubscriber extends SingleSubscriber<Proposal> {

    public final ShopsBaseFragment fragment;

    public CategorySubscriber(ShopsBaseFragment fragment, Lifecycle lifecycle) {
        super(lifecycle);
        this.fragment = fragment;
    }

    public void onComplete() {
        this.fragment.showShops(this.fragment.shopItems);
    }

    public void onNext(Proposal proposal) {
        // couponType is fixed at 0 for every record. The categories list is only appended to here,
        // never cleared, so each load adds to it.
        CouponRecord cr = new CouponRecord();
        cr.id = proposal.id;
        cr.name = proposal.name;
        cr.description = proposal.description;
        cr.createdAt = proposal.maxTickets;
        cr.validFrom = proposal.campaignId;
        cr.validUntil = proposal.templateId;
        cr.couponType = 0;
        this.fragment.categories.add(cr);
    }
}
