/*
 * Rx mapping that ignores its input and returns the constructor's list, the same object on every
 * call.
 */
package com.pelretia.salida;

import java.util.List;

import rx.functions.Func1;

public class ListReturningFunc implements Func1 {
    public final List list;

    public ListReturningFunc(List list) {
        this.list = list;
    }

    @Override
    public Object call(Object aVoid) {
        return list;
    }
}
