/*
 * Lifecycle's three error displays, plus access to the application Context.
 */
package me.melnedor.base.interfaces;

import android.content.Context;

public interface AppContextLifecycle extends Lifecycle {
    Context getApplicationContext();
}
