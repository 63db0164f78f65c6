/*
 * Same members as ContextLifecycle, but a separate, unrelated interface type.
 */
package me.melnedor.base.interfaces;

import android.content.Context;

public interface ContextLifecycleB extends Lifecycle {
    Context getContext();
}
