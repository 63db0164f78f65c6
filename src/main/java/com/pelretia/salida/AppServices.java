package com.pelretia.salida;

import android.content.Context;

public class AppServices {

    /**
     * A static slot; the constructor shown here never assigns it.
     */
    public static AppServices instance;
    public final ContextHolder preferenceStore;

    public AppServices(Context context) {
        preferenceStore = new ContextHolder(context);
    }

}
