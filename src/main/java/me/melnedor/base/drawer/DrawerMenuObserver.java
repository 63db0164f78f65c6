/*
 * Receives dynamic menu entries from DynamicMenuInteractor and turns each one into a DrawerEntry.
 * When loading completes, it merges them into DrawerMenu's fixed entries and gives the merged list
 * to each MenuListener. onNext builds a state-dependent icon from two image files and picks a
 * fragment class and arguments by the entry's concrete type. It then appends an entry with the
 * next id. An entry named "restaurantes" removes DrawerMenu's fixed restaurants entry. Because of
 * that removal, the observer and DrawerMenu share and modify the same fixed list.
 */
package me.melnedor.base.drawer;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.StateSet;

import com.zenrezo.core.domain.interactor.DefaultObserver;
import com.zenrezo.core.domain.model.dynamic_menu_entry.CategoryMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.CategoryLinkMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.CenterUrlMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.IndexedCategoryMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.LinkMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.MenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.NoticeMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.TemplatedUrlMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.TypedMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.ToggleMenuEntry;
import com.zenrezo.core.domain.model.dynamic_menu_entry.ActionMenuEntry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.melnedor.base.fragments.proposal.CategoryProposalFragment;
import me.melnedor.base.fragments.shops.ShopDetailListFragment;
import me.melnedor.base.fragments.shops.ShopsByCategoriesFragment;
import me.melnedor.base.fragments.action.UrlFragment;
import me.melnedor.base.fragments.action.QrCaptureFragment;
import me.melnedor.base.fragments.action.VideoCaptureFragment;
import me.melnedor.base.fragments.action.TaoFragment;
import me.melnedor.base.fragments.action.UnavailableFeatureFragment;
import me.melnedor.base.fragments.action.WebViewFragment;

public class DrawerMenuObserver extends DefaultObserver {

	public final DrawerMenu menu;

	/**
	 * Id given to the first dynamic entry: the fixed entry count at the time loading started.
	 */
	public final int startPosition;

	public List<DrawerEntry> entries = new ArrayList<>();

	/**
	 * Next id to hand out. Only entries that are kept take an id, so dropped entries leave no
	 * gaps.
	 */
	public int nextId;

	public DrawerMenuObserver(DrawerMenu menu, int startPosition) {
		this.menu = menu;
		this.startPosition = startPosition;
		this.nextId = startPosition;
	}

	@Override
	public void onComplete() {
		// The dynamic entries are placed before the last two fixed entries
		LinkedList<DrawerEntry> merged = new LinkedList<>();
		merged.addAll(menu.menuEntries);
		// The insertion index is the fixed count minus two. With 6 fixed entries, the dynamic ones
		// go in at index 4. The size is read after every onNext, so a removed restaurants entry is
		// already excluded. At least two fixed entries are needed; with fewer, the index is
		// negative and addAll throws.
		merged.addAll(menu.menuEntries.size() - 2, entries);
		List<DrawerMenu.MenuListener> listeners = menu.listeners;
		if (listeners != null) {
			for (DrawerMenu.MenuListener listener : listeners) {
				listener.onEntriesChanged(merged);
			}
		}
	}

	@Override
	public void onNext(Object t) {
		MenuEntry menuEntry = (MenuEntry) t;
		// file supplies the normal image and fallbackFile the image shown while the cell is
		// activated.
		final Drawable imageNormal = Drawable.createFromPath(menuEntry.file.getAbsolutePath());
		final Drawable imageSelected = Drawable.createFromPath(menuEntry.fallbackFile.getAbsolutePath());
		StateListDrawable icon = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so the activated state must
		// come before the wildcard, which matches everything.
		icon.addState(new int[] { android.R.attr.state_activated }, imageSelected);
		icon.addState(StateSet.WILD_CARD, imageNormal);

		String fragmentClass = null;
		Bundle bundle = null;
		// The name is compared in lower case, so "Restaurantes" also matches. The fixed entry is
		// removed even when this entry's type yields no fragment class and the entry is dropped.
		if(menuEntry.name.toLowerCase().equals("restaurantes")){
			if(menu.restaurantEntry!=null){
				menu.menuEntries.remove(menu.restaurantEntry);
			}
		}

		if (menuEntry instanceof CategoryLinkMenuEntry) {
			CategoryLinkMenuEntry categoryLinkEntry = (CategoryLinkMenuEntry) menuEntry;
			fragmentClass = CategoryProposalFragment.class.getName();
			bundle = CategoryProposalFragment.newInstance(categoryLinkEntry.name, categoryLinkEntry.categoryId);
		} else if (menuEntry instanceof CategoryMenuEntry) {
			// No screen for plain category entries
		} else if (menuEntry instanceof IndexedCategoryMenuEntry) {
			IndexedCategoryMenuEntry indexedCategoryMenuEntry = (IndexedCategoryMenuEntry) menuEntry;
			fragmentClass = ShopDetailListFragment.class.getName();
			ArrayList<Long> categoryLongs = new ArrayList<>();
			categoryLongs.add((long) indexedCategoryMenuEntry.categoryId);
			bundle = ShopsByCategoriesFragment.buildArguments(indexedCategoryMenuEntry.name, categoryLongs);
		} else if (menuEntry instanceof CenterUrlMenuEntry) {
			CenterUrlMenuEntry centerUrlMenuEntry = (CenterUrlMenuEntry) menuEntry;
			fragmentClass = WebViewFragment.class.getName();
			bundle = WebViewFragment.createArguments(centerUrlMenuEntry.url.toString(), centerUrlMenuEntry.name, null,
					centerUrlMenuEntry.label);
		} else if (menuEntry instanceof TemplatedUrlMenuEntry) {
			TemplatedUrlMenuEntry templatedUrlMenuEntry = (TemplatedUrlMenuEntry) menuEntry;
			fragmentClass = UrlFragment.class.getName();
			bundle = UrlFragment.createArguments(templatedUrlMenuEntry.url.toString());
		} else if (menuEntry instanceof LinkMenuEntry) {
			fragmentClass = QrCaptureFragment.class.getName();
			bundle = QrCaptureFragment.createArguments();
		} else if (menuEntry instanceof NoticeMenuEntry) {
			fragmentClass = VideoCaptureFragment.class.getName();
			bundle = VideoCaptureFragment.createArguments();
		} else if (menuEntry instanceof ToggleMenuEntry) {
			fragmentClass = TaoFragment.class.getName();
		} else if (menuEntry instanceof ActionMenuEntry) {
			fragmentClass = UnavailableFeatureFragment.class.getName();
		} else if (menuEntry instanceof TypedMenuEntry) {
			TypedMenuEntry typedMenuEntry = (TypedMenuEntry) menuEntry;
			fragmentClass = WebViewFragment.class.getName();
			bundle = WebViewFragment.createArguments(typedMenuEntry.typeName, typedMenuEntry.name, null,
					typedMenuEntry.label);
		} else {
			// Unknown types are logged and leave fragmentClass null, so they are dropped like
			// plain category entries.
			Log.e("c", "Not a valid view type");
		}

		// An entry is added only when a fragment class was chosen; only added entries use up an
		// id.
		if (fragmentClass != null) {
			DrawerEntry.Builder builder = new DrawerEntry.Builder(nextId++, menuEntry.name, fragmentClass);
			if (builder.iconResId != -1) {
				throw new IllegalArgumentException("Icon Resource already set");
			}
			// The Drawable is set directly on the builder, and iconResId stays -1, so
			// DrawerAdapter shows this state-list icon.
			builder.icon = icon;
			builder.arguments = bundle;
			DrawerEntry entry = new DrawerEntry(builder);
			entries.add(entry);
		}
	}
}
