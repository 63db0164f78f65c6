/*
 * A DrawerLayout that listens to DrawerMenu and loads each new list of drawer entries into its
 * grid view. The first list creates a DrawerAdapter and attaches it to the grid. Later lists
 * replace the adapter's entries and notify it. gridView must be assigned before the first list
 * arrives, and itemClickListener must be assigned before any list that arrives while a selection
 * is pending.
 */
package me.melnedor.base.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;

public class ConfigurableDrawerLayout extends DrawerLayout implements DrawerMenu.MenuListener {

	public Context context;

	public View drawerView;

	public GridView gridView;

	public DrawerItemClickListener itemClickListener;

	public DrawerAdapter adapter;

	public List<DrawerEntry> entries;
	public boolean pendingSelection;

	public DrawerMenu drawerMenu;

	public ConfigurableDrawerLayout(Context context) {
		super(context);
		this.context = context;
	}

	public ConfigurableDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ConfigurableDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void onEntriesChanged(List<DrawerEntry> entries) {
		this.entries = entries;
		if (adapter == null) {
			adapter = new DrawerAdapter(context, this.entries);
			gridView.setAdapter(adapter);
		} else {
			adapter.entries = this.entries;
			adapter.notifyDataSetChanged();
		}
		// A pending selection checks position 0 once entries exist. The flag is then cleared, so
		// later refreshes keep whatever cell the user selected.
		if (pendingSelection) {
			itemClickListener.checkedPosition = 0;
			itemClickListener.setCheckedPosition(0);
			pendingSelection = false;
		}
	}

	public View getDrawer() {
		return drawerView;
	}

}
