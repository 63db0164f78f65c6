/*
 * Marker interface extending Runnable whose type parameters P and R add no methods.
 */
package me.melnedor.base.runnables;

public interface TypedRunnable<P, R> extends Runnable {
}
