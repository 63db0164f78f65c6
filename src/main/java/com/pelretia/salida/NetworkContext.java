package com.pelretia.salida;

import android.content.Context;

/**
 * Pairs a context with the REST client; both fields are final.
 */
public class NetworkContext {
    public final NetworkRestClient networkClient;
    public final Context context;

    public NetworkContext(Context context, NetworkRestClient networkClient) {
        this.context = context;
        this.networkClient = networkClient;
    }
}
