/*
 * Creates one InOutStoreFactory for the given context at construction and exposes it as database.
 */
package com.pelretia.salida;

import android.content.Context;

public class SalidaComponent implements StoreComponent {

    public final InOutStoreFactory database;

    public SalidaComponent( Context context )
    {
        this.database = new InOutStoreFactory( context );
    }
}
