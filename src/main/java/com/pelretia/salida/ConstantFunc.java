/*
 * An Rx mapping function that ignores its input, which must be null to pass the Void cast, and
 * returns the TrackingVisit given at construction.
 */
package com.pelretia.salida;

import rx.functions.Func1;

public class ConstantFunc implements Func1 {
    public final TrackingVisit value;

    public ConstantFunc( TrackingVisit value ) {
        this.value = value;
    }

    @Override
    public Object call(Object input) {
        Void ignored = (Void)input;
        return this.value;
    }
}
