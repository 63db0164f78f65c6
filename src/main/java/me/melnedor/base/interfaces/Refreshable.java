/*
 * Two calls: isReady reports a boolean state, and refresh takes no input.
 */
package me.melnedor.base.interfaces;

public interface Refreshable {
    boolean isReady();
    void refresh();
}
