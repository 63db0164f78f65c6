/*
 * Pairs an Android Context with the network client, both fixed at construction.
 */
package com.pelretia.salida;

import android.content.Context;

public class ServiceContext {

    public final Context context;
    public final NetworkRestClient provider;

    public ServiceContext(Context context, NetworkRestClient provider) {
        this.context = context;
        this.provider = provider;
    }
}
