package me.melnedor.base.interfaces;

/**
 * View of the register screen: its presenter reports errors through start (unexpected error) and
 * stop (client error), as for every Lifecycle view.
 */
public interface RegisterInterface extends ContextViewB {
}
