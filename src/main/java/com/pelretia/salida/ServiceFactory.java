/*
 * Creates a network-backed TrackingDataStore on each call, using the client that
 * NetworkRestClient.getInstance returns for the stored Context.
 */
package com.pelretia.salida;

import android.content.Context;

public class ServiceFactory {
    public final Context context;

    public ServiceFactory(Context context) {
        this.context = context;
    }

    public TrackingDataStore createService() {
        return new NetworkTrackingDataStore(
                NetworkRestClient.getInstance(context));
    }
}
