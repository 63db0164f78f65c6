/*
 * Adds nothing to Lifecycle's three error displays; a distinct type.
 */
package me.melnedor.base.interfaces;

public interface ReadyView extends Lifecycle {
}
