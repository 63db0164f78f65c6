/*
 * Rx two-argument function that concatenates two lists into a new ArrayList, left elements first;
 * a null list counts as empty, so two nulls give an empty list.
 */
package com.pelretia.salida;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func2;

public class ListMergeFunc implements Func2 {
    @Override
    public Object call(Object o1, Object o2) {
        final List left = (List) o1;
        final List right = (List) o2;
        final ArrayList merged = new ArrayList();
        if (left != null) {
            merged.addAll(left);
        }
        if (right != null) {
            merged.addAll(right);
        }
        return merged;
    }
}
