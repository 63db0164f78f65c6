package com.pelretia.salida;

import android.content.Context;

/**
 * Holds one context wrapper; this class never assigns the static instance.
 */
public class ServiceHolder2 {

    public static ServiceHolder2 instance;
    public final AppContextHolder visitService;

    public ServiceHolder2(final Context context) {
        this.visitService = new AppContextHolder(context);
    }
}
