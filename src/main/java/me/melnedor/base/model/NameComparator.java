package me.melnedor.base.model;

import java.util.Comparator;

/**
 * Orders by name; both records must have a non-null name or compare throws
 * NullPointerException.
 */
public class NameComparator implements Comparator<CouponRecord> {

    public NameComparator(Store store) {
    }

    @Override
    public int compare(final CouponRecord lhs, final CouponRecord rhs) {
        return lhs.name.compareTo(rhs.name);
    }

}
