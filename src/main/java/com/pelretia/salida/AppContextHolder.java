/*
 * Holds one Context in a final field; SamplesLoader reaches it through holder.preferenceStore to
 * build its network client.
 */
package com.pelretia.salida;

import android.content.Context;

public class AppContextHolder {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
