/*
 * Handles an error from the connection flow. AlreadyHaveInternetConnectionException starts a
 * reachability check through HostReachabilityCallable, and WifiHotspotCheck turns its Boolean
 * result into completion or NotConnectedToWiFiHotspotException. Any other error is re-emitted
 * unchanged as a failed Completable.
 */
package com.zenrezo.core.data.datasource.tao;

import com.zenrezo.core.data.rest.tao.HostReachabilityCallable;
import com.zenrezo.core.domain.model.exception.AlreadyHaveInternetConnectionException;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class InternetConnectionErrorMapper implements Function {

    public final AuthSession session;

    public InternetConnectionErrorMapper(AuthSession session) {
        this.session = session;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        final Throwable throwable = (Throwable) obj;
        if (throwable instanceof AlreadyHaveInternetConnectionException) {
            return Single.fromCallable(new HostReachabilityCallable(session.apiService)).flatMapCompletable(new WifiHotspotCheck(this));
        } else {
            return io.reactivex.Completable.error(throwable);
        }
    }
}
