/*
 * Single-method contract for any object that can supply a Context.
 */
package me.melnedor.base.interfaces;

import android.content.Context;

public interface ContextHolder {
    Context getContext();
}
