/*
 * Subscriber whose onNext accepts only null items and discards them; a non-null item fails the
 * Void cast.
 */
package com.pelretia.salida;

public class VoidSubscriber extends ApiSubscriber {

    @Override
    public void onNext( Object o ) {
        Void ignored = (Void)o;
    }
}
