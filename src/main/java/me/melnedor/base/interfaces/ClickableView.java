package me.melnedor.base.interfaces;

/**
 * Adds no methods; a distinct type over Lifecycle's start, stop, destroy.
 */
public interface ClickableView extends Lifecycle {
}
