/*
 * Lazily created shared SessionSource that holds a ServiceFactory and the SalidaConfig for a
 * context. Only the first caller's context is used; later ones are ignored.
 */
package com.pelretia.salida;

import android.content.Context;

public class StoreProvider implements SessionSource {
    public static SessionSource instance;
    public final ServiceFactory localStore;
    public SalidaConfig configStore;

    public StoreProvider(Context c) {
        localStore = new ServiceFactory(c);
        configStore = SalidaConfig.getInstance(c);
    }

    public static SessionSource getInstance(Context context) {
        if (instance == null) {
            instance = new StoreProvider(context);
        }

        return instance;
    }
}
