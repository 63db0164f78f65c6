/*
 * Orders ProposalOwner objects by name, ignoring case by upper-casing both names before comparing.
 * Elements of any other type cause a ClassCastException.
 */
package me.melnedor.base.fragments.shops;

import com.zenrezo.core.domain.model.ProposalOwner;

import java.util.Comparator;

public class ShopNameComparator implements Comparator {

    public ShopNameComparator(ShopsBaseFragment fragment) {
    }

    public int compare(Object o, Object t1) {
        return ((ProposalOwner) o).name.toUpperCase().compareTo(((ProposalOwner) t1).name.toUpperCase());
    }
}
