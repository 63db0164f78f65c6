/*
 * Creates a new ServiceContext on each call, pairing the stored Context with the client that
 * NetworkRestClient.getInstance returns for it.
 */
package com.pelretia.salida;

import android.content.Context;

public class StoreFactory2 {
    public final Context context;

    public StoreFactory2(Context context) {
        this.context = context;
    }

    public ServiceContext createStore() {
        Context appContext = context;
        return new ServiceContext(appContext,
                NetworkRestClient.getInstance(appContext));
    }
}
