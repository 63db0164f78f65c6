/*
 * Only Lifecycle's error displays; it does not include Refreshable's methods.
 */
package me.melnedor.base.interfaces;

public interface RefreshableView extends Lifecycle {
}
