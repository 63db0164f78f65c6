/*
 * Keeps one Android Context in a public field set by the constructor.
 */
package com.pelretia.common;

import android.content.Context;

public class ContextHolder {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
