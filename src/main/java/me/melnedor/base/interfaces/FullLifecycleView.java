package me.melnedor.base.interfaces;

/**
 * Combines Lifecycle's three error displays with date change notifications through onDateChanged.
 */
public interface FullLifecycleView extends Lifecycle, DateListener {
}
