/*
 * Wraps the given Context in an AppContextHolder exposed as preferenceStore, alongside a static
 * instance slot.
 */
package com.pelretia.salida;

import android.content.Context;

public class AppServices {

    public static AppServices instance;
    public final AppContextHolder preferenceStore;

    public AppServices(Context context) {
        preferenceStore = new AppContextHolder(context);
    }

}
