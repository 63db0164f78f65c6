/*
 * Holds one drawer row: an id, a title, the name of the fragment class to open, an icon given
 * either as a resource id or as a Drawable, and optional fragment arguments. Entries are created
 * from a Builder, whose set values the constructor copies.
 */
package me.melnedor.base.drawer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * Represents a single row in the drawer.
 */
public class DrawerEntry {

	/**
	 * Builder class for {@link DrawerEntry} objects.
	 */
	public static class Builder {

		public int id;

		public String title;

		public String fragmentClass;

		public Drawable icon;

		/**
		 * -1 means no resource icon; DrawerAdapter checks for it to decide whether to show the
		 * Drawable.
		 */
		public int iconResId = -1;

		public Bundle arguments;

		public Builder(int id, String title, String fragmentClass) {
			this.id = id;
			this.title = title;
			this.fragmentClass = fragmentClass;
		}

		public Builder setIconResId(int iconResId) {
			// A resource id is refused once a Drawable icon is present, so a builder cannot be
			// given both kinds through this method.
			if (icon != null) {
				throw new IllegalArgumentException("Icon Drawable already set");
			}
			this.iconResId = iconResId;
			return this;
		}
	}

	public int iconResId = -1;

	public int id;

	public Drawable icon;

	public String title;

	public String fragmentClass;

	public Bundle arguments;

	public DrawerEntry() {

	}

	public DrawerEntry(Builder builder) {
		this.id = builder.id;
		this.title = builder.title;
		this.fragmentClass = builder.fragmentClass;

		// Only set values are copied, so unset ones keep their defaults: null, or -1 for
		// iconResId.
		if (builder.icon != null) {
			this.icon = builder.icon;
		}
		if (builder.iconResId != -1) {
			this.iconResId = builder.iconResId;
		}
		if (builder.arguments != null) {
			this.arguments = builder.arguments;
		}
	}
}
