/*
 * Holds an Android Context. The static instance field starts as null, and the constructor does not
 * set it.
 */
package com.zenrezo.core.data.datasource.content_resolver;

import android.content.Context;

public class ContentResolverHolder {
    public final Context context;
    public static ContentResolverHolder instance = null;

    public ContentResolverHolder(Context context) {
        this.context = context;
    }
}
