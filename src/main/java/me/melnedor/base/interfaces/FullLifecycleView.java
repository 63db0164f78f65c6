package me.melnedor.base.interfaces;

/**
 * Combines Lifecycle's start, stop, destroy with date change notifications through onDateChanged.
 */
public interface FullLifecycleView extends Lifecycle, DateListener {
}
