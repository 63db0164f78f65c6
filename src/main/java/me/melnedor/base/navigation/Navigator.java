/*
 * Declares a single callback that carries out navigation, given an ActivityRouter.
 */
package me.melnedor.base.navigation;

public interface Navigator {
    public void navigate(ActivityRouter router);
}
