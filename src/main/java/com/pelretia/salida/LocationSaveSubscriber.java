/*
 * Subscriber for location saves whose completion handler does nothing; all other handling is
 * inherited from ApiSubscriber.
 */
package com.pelretia.salida;

public class LocationSaveSubscriber extends ApiSubscriber {
    @Override
    public void onCompleted() {

    }
}
