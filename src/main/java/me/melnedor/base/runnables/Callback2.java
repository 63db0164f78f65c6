/*
 * Single no-argument hook that observers call once asynchronous work ends.
 */
package me.melnedor.base.runnables;

public interface Callback2 {
    void onDone();
}
