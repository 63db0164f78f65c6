/*
 * Adds nothing to ContextLifecycle; a distinct type with that contract.
 */
package me.melnedor.base.interfaces;

public interface ContextViewB extends ContextLifecycle {
}
