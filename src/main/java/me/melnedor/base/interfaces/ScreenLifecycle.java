package me.melnedor.base.interfaces;

/**
 * Adds no methods; a distinct type over Lifecycle's three error displays.
 */
public interface ScreenLifecycle extends Lifecycle {
}
