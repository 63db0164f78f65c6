/*
 * Empty marker type for the drawer's host, which DrawerItemClickListener casts to MainActivity.
 */
package me.melnedor.base.drawer;

public interface NavigationHost {
}
