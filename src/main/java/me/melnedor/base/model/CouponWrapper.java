/*
 * Pairs a core-domain Proposal, not this package's Proposal, with a mutable selected flag.
 */
package me.melnedor.base.model;

public class CouponWrapper {

    public com.zenrezo.core.domain.model.Proposal domainItem;
    public boolean selected;


    public CouponWrapper(com.zenrezo.core.domain.model.Proposal up, boolean selected) {
        this.domainItem = up;
        this.selected = selected;
    }
}
