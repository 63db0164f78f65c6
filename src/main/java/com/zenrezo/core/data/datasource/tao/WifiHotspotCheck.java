/*
 * Maps the Boolean reachability result to a Completable: true completes at once, and false fails
 * with NotConnectedToWiFiHotspotException.
 */
package com.zenrezo.core.data.datasource.tao;

import com.zenrezo.core.domain.model.exception.NotConnectedToWiFiHotspotException;

import io.reactivex.functions.Function;

public class WifiHotspotCheck implements Function {

    public WifiHotspotCheck(InternetConnectionErrorMapper caller) {

    }

    @Override
    public Object apply(Object status) throws Exception {
        // Unboxing a null status throws NullPointerException before any branch is chosen.
        final boolean connectedToInternet = (Boolean) status;
        if (connectedToInternet) {
            return io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE;
        } else {
            return io.reactivex.Completable.error(new NotConnectedToWiFiHotspotException());
        }
    }
}
