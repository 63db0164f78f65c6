/*
 * Lifecycle's three error displays combined with onDateChanged date notifications.
 */
package me.melnedor.base.interfaces;

public interface DatedLifecycle extends Lifecycle, DateListener {
}
