/*
 * Builds the drawer's menu entries and hands updated lists to listeners. The constructor registers
 * this object with the NotifierRegistry and creates the fixed entries: Home always, then one entry
 * for each module flag that is true in the boolean resources, with consecutive ids. loadEntries,
 * called directly or on each notification, runs DynamicMenuInteractor with a DrawerMenuObserver.
 * That observer numbers the dynamic entries after the fixed ones, merges them into this list and
 * calls each MenuListener. listeners starts as null and has to be filled by callers for anyone to
 * receive entries.
 */
package me.melnedor.base.drawer;

import android.content.Context;
import android.content.res.Resources;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.fragments.action.LocationFragment;
import me.melnedor.base.fragments.proposal.EventsProposalFragment;
import me.melnedor.base.fragments.proposal.CouponsProposalFragment;
import me.melnedor.base.fragments.proposal.HomeProposalFragment;
import me.melnedor.base.fragments.NewsFragment;
import me.melnedor.base.fragments.shops.ShopsSearchFragment;
import me.melnedor.base.fragments.SearchEngineFragment;
import me.melnedor.base.fragments.CampaignsFragment;
import me.melnedor.base.fragments.shops.RestaurantsShopsFragment;
import me.melnedor.base.fragments.LoyaltyCardFragment;
import me.melnedor.base.fragments.TabSelectionListener;
import me.melnedor.base.fragments.InfoFragment;

import com.zenrezo.core.domain.module.AppModule;
import com.zenrezo.core.domain.notifier.NotifierListener;
import com.zenrezo.core.domain.notifier.NotifierRegistry;
import com.zenrezo.core.domain.interactor.app.DynamicMenuInteractor;

public class DrawerMenu implements NotifierListener {

	/**
	 * Not assigned anywhere in this class.
	 */
	public static DrawerMenu sharedInstance;

	public interface MenuListener {
		void onEntriesChanged(List<DrawerEntry> newEntries);
	}

	public final Context context;
	/**
	 * Stays null until a caller creates it; DrawerMenuObserver skips notifying while it is null.
	 */
	public List<MenuListener> listeners;
	public LinkedList<DrawerEntry> menuEntries;
	/**
	 * Kept so the observer can remove the fixed restaurants entry when the dynamic menu supplies
	 * an entry with that name.
	 */
	public DrawerEntry restaurantEntry;

	public DrawerMenu(Context context) {
		this.context = context;
		NotifierRegistry registry = NotifierRegistry.getInstance();
		// The registry's list is created on demand; without it, the add below would fail on null.
		if (registry.listeners == null) {
			registry.listeners = new ArrayList<>();
		}
		// Each DrawerMenu constructed is added to the registry list, and this class never removes
		// it.
		registry.listeners.add(this);
		Resources resources = context.getResources();
		// Create the default menu entries

		menuEntries = new LinkedList<>();

		DrawerEntry.Builder builder = new DrawerEntry.Builder(0, resources.getString(R.string.drawer_home), HomeProposalFragment.class.getName());
		DrawerEntry entry = new DrawerEntry(builder.setIconResId(R.drawable.drawer_item_icon_home));
		menuEntries.add(entry);

		// Ids after Home come from this counter, which grows only for enabled modules, so ids have
		// no gaps. For example, with only catalog and news enabled, Home is 0, catalog 1 and news
		// 2.
		int startPosition = 1;

		if (context.getResources().getBoolean(R.bool.modules_catalog)) {
			builder = new DrawerEntry.Builder(startPosition++, resources.getString(R.string.drawer_catalog), SearchEngineFragment.class.getName());
			entry = new DrawerEntry(builder.setIconResId(R.drawable.drawer_item_icon_search));
			menuEntries.add(entry);
		}
		if (context.getResources().getBoolean(R.bool.modules_boletas)) {
			builder = new DrawerEntry.Builder(startPosition++, resources.getString(R.string.drawer_boletas), CampaignsFragment.class.getName());
			entry = new DrawerEntry(builder.setIconResId(R.drawable.drawer_item_icon_boletas));
			menuEntries.add(entry);
		}

		if (context.getResources().getBoolean(R.bool.modules_featured)) {
			builder = new DrawerEntry.Builder(startPosition++, resources.getString(R.string.drawer_cupons), CouponsProposalFragment.class.getName());
			entry = new DrawerEntry(builder.setIconResId(R.drawable.drawer_item_icon_destacados));
			menuEntries.add(entry);
		}
		if (context.getResources().getBoolean(R.bool.modules_events)) {
			builder = new DrawerEntry.Builder(startPosition++, resources.getString(R.string.drawer_events), EventsProposalFragment.class.getName());
			entry = new DrawerEntry(builder.setIconResId(R.drawable.drawer_item_icon_event));
			menuEntries.add(entry);
		}

		if (context.getResources().getBoolean(R.bool.modules_news)) {
			builder = new DrawerEntry.Builder(startPosition++, resources.getString(R.string.drawer_noticias), NewsFragment.class.getName());
			entry = new DrawerEntry(builder.setIconResId(R.drawable.drawer_item_icon_noticias));
			menuEntries.add(entry);
		}

		if (context.getResources().getBoolean(R.bool.modules_shops)) {
			builder = new DrawerEntry.Builder(startPosition++, resources.getString(R.string.drawer_shops), ShopsSearchFragment.class.getName());
			entry = new DrawerEntry(builder.setIconResId(R.drawable.drawer_item_icon_catalogo));
			menuEntries.add(entry);
		}

		if (context.getResources().getBoolean(R.bool.modules_restaurants)) {
			builder = new DrawerEntry.Builder(startPosition++, resources.getString(R.string.drawer_restaurants), RestaurantsShopsFragment.class.getName());
			restaurantEntry = new DrawerEntry(builder.setIconResId(R.drawable.drawer_item_icon_restaurants));
			menuEntries.add(restaurantEntry);
		}
		if (resources.getBoolean(R.bool.modules_club)) {
			builder = new DrawerEntry.Builder(startPosition++, resources.getString(R.string.drawer_loyalty_card), LoyaltyCardFragment.class.getName());
			entry = new DrawerEntry(builder.setIconResId(R.drawable.drawer_item_icon_loyalty_card));
			menuEntries.add(entry);
		}

		if (context.getResources().getBoolean(R.bool.modules_map)) {
			builder = new DrawerEntry.Builder(startPosition++, resources.getString(R.string.drawer_map), TabSelectionListener.class.getName());
			entry = new DrawerEntry(builder.setIconResId(R.drawable.drawer_item_icon_mapa));
			menuEntries.add(entry);
		}

		if (context.getResources().getBoolean(R.bool.modules_info)) {
			builder = new DrawerEntry.Builder(startPosition++, resources.getString(R.string.drawer_info), InfoFragment.class.getName());
			entry = new DrawerEntry(builder.setIconResId(R.drawable.drawer_item_icon_information));
			menuEntries.add(entry);
		}

		if (context.getResources().getBoolean(R.bool.modules_check_zone)) {
			builder = new DrawerEntry.Builder(startPosition++, resources.getString(R.string.drawer_map_zone), LocationFragment.class.getName());
			entry = new DrawerEntry(builder.setIconResId(R.drawable.btn_mapa_normal));
			menuEntries.add(entry);
		}

	}

	@Override
	public void onNotify() {
		loadEntries();
	}

	public void loadEntries() {
		// The current entry count becomes the first dynamic id. With 5 fixed entries, the first
		// dynamic entry gets id 5.
		int size = menuEntries.size();
		AppModule module = ActivaPlayer.instance.appModule;
		// A new interactor is built on each load from the application's AppModule. Its results
		// come back through the observer's onNext calls and then onComplete.
		DynamicMenuInteractor menuUseCase = new DynamicMenuInteractor(module.productRepository,
				module.preferences, module.dbQuery, module.scheduler, module.session);
		menuUseCase.execute(new DrawerMenuObserver(this, size));
	}
}
