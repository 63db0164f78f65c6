/*
 * Handles taps on drawer grid cells. It checks the tapped cell and, when a navigation host is
 * present, casts the host to MainActivity and opens the entry's fragment. The fragment is built by
 * reflection from the entry's class name and given the entry's arguments. Navigator fragments
 * navigate themselves; other fragments replace the current one. Tapping the entry already shown
 * scrolls the home list to the top instead. In every case the drawer then closes and
 * lastSeenFragmentPosition records the entry id.
 */
package me.melnedor.base.drawer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.fragments.BaseFragment;
import me.melnedor.base.fragments.action.BaseActionFragment;
import me.melnedor.base.fragments.action.WebViewFragment;
import me.melnedor.base.fragments.proposal.HomeProposalFragment;
import me.melnedor.base.navigation.Navigator;

public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	public GridView gridView;
	public NavigationHost navigationHost;
	public DrawerAdapter adapter;
	public int checkedPosition = -1;

	public DrawerItemClickListener(GridView gridView, NavigationHost navigationHost) {
		this.gridView = gridView;
		this.adapter = (DrawerAdapter) gridView.getAdapter();
		this.navigationHost = navigationHost;
	}

	public final void setCheckedPosition(int position) {
		this.checkedPosition = position;
		this.gridView.setItemChecked(position, true);
		// The adapter is read again here because ConfigurableDrawerLayout attaches it only when
		// the first entries arrive, which can be after this listener was built.
		if (adapter == null) {
			adapter = (DrawerAdapter) gridView.getAdapter();
		}
		adapter.selectedPosition = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		setCheckedPosition(position);

		if (navigationHost != null) {
			DrawerEntry entry = adapter.entries.get(position);
			int entryId = entry.id;
			String fragmentClass = entry.fragmentClass;
			Bundle arguments = entry.arguments;
			MainActivity activity = (MainActivity) navigationHost;
			// The comparison uses the entry's id, not its grid position.
			if (entryId != activity.lastSeenFragmentPosition) {
				Fragment fragment = null;
				try {
					// The class needs a public no-argument constructor. If loading or
					// instantiation fails, the stack trace is printed and fragment stays null, so
					// nothing opens but the drawer still closes below.
					fragment = (Fragment) Class.forName(fragmentClass).newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				if (fragment != null) {
					((BaseFragment) fragment).previousId = entryId;
					fragment.setArguments(arguments);
					if (fragment instanceof Navigator) {
						((Navigator) fragment).navigate(activity.navigator);
						// Action entries keep the current selection
						if (fragment instanceof BaseActionFragment) {
							// With the old id kept, the final assignment leaves
							// lastSeenFragmentPosition unchanged, so the screen shown before still
							// counts as current.
							entryId = activity.lastSeenFragmentPosition;
						}
					} else if (fragment instanceof WebViewFragment) {
						activity.replaceFragment(fragment, true, true, 0);
					} else {
						// The second argument is false only for the home fragment.
						activity.replaceFragment(fragment, !(fragment instanceof HomeProposalFragment), true, 0);
					}
				}
			} else {
				Fragment currentFragment = activity.activeFragment;
				// Reselecting the shown entry does not rebuild it. If the shown fragment is the
				// home fragment, its list scrolls back to the first row.
				if (currentFragment != null && currentFragment instanceof HomeProposalFragment) {
					((HomeProposalFragment) currentFragment).listView.setSelection(0);
				}
			}
			ConfigurableDrawerLayout drawerLayout = activity.drawerLayout;
			drawerLayout.closeDrawer(drawerLayout.getDrawer(), true);
			activity.lastSeenFragmentPosition = entryId;
		}
	}
}
