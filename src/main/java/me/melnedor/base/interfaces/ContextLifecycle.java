/*
 * Lifecycle's three error displays plus a getContext accessor for implementers.
 */
package me.melnedor.base.interfaces;

import android.content.Context;

public interface ContextLifecycle extends Lifecycle {
    Context getContext();
}
