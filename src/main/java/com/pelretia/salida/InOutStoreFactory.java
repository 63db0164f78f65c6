package com.pelretia.salida;

import android.content.Context;

/**
 * Creates the disk data source of the in/out models.
 */
public class InOutStoreFactory {
    public final Context context;

    public InOutStoreFactory(Context context) {
        this.context = context;
    }

    public InOutDataSource createStore() {
        return new InOutDiskDataSource(context);
    }
}
