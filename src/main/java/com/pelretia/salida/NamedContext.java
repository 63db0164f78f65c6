/*
 * Holds a fixed key and value together with an Android Context, which unlike the other two fields
 * can be reassigned.
 */
package com.pelretia.salida;

import android.content.Context;

public class NamedContext
{
    public final String key;

    public final String value;

    public Context context;

    public NamedContext(String key, String value, Context context)
    {
        this.key = key;
        this.value = value;
        this.context = context;
    }
}
