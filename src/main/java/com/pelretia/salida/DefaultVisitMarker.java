package com.pelretia.salida;

import android.content.Context;

/**
 * Provides the in/out model stores to DiskInOutDataSource.
 */
public class DefaultVisitMarker implements VisitMarker {
    public final InOutStoreFactory storeFactory;

    public DefaultVisitMarker(Context context) {
        this.storeFactory = new InOutStoreFactory(context);
    }
}
