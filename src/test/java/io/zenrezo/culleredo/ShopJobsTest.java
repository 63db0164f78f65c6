package io.zenrezo.culleredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonNull;
import java.util.ArrayList;
import java.util.List;
import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.FloorCodes;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.adapters.FloorPagerAdapter;
import me.melnedor.base.common.SessionTracker;
import me.melnedor.base.drawer.DrawerAdapter;
import me.melnedor.base.fragments.InfoFragment;
import me.melnedor.base.fragments.TabSelectionListener;
import me.melnedor.base.fragments.action.LocationFragment;
import me.melnedor.base.fragments.action.WebViewFragment;
import me.melnedor.base.fragments.filter.CategoryFilterFragment;
import me.melnedor.base.fragments.proposal.HomeProposalFragment;
import me.melnedor.base.fragments.proposal.ShopProposalFragment;
import me.melnedor.base.fragments.shops.RestaurantsShopsFragment;
import me.melnedor.base.fragments.shops.ShopDetailListFragment;
import me.melnedor.base.fragments.shops.ShopsByZoneFragment;
import me.melnedor.base.fragments.shops.ShopsBaseFragment;
import me.melnedor.base.fragments.shops.ShopsSearchFragment;
import me.melnedor.base.model.Store;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ShopJobsTest extends AppTestBase {

    /** Signs Ana in, runs the catalog sync the login screen runs after a login, and starts the app. */
    private MainActivity home() throws Exception {
        return home(this);
    }

    static MainActivity home(AppTestBase test) throws Exception {
        test.signIn(ANA, ANA_PASSWORD);
        syncCatalog();
        MainActivity main = launch(MainActivity.class);
        await("the home list", () -> shown(main) != null
                && shown(main).getClass().getSimpleName().equals("HomeProposalFragment"));
        return main;
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    static <T extends Fragment> T awaitShown(MainActivity main, Class<T> type) {
        await("the screen " + type.getSimpleName(), () -> type.isInstance(shown(main)));
        return type.cast(shown(main));
    }

    /** Clicks the drawer entry with the given title and screen, and waits for the screen. */
    static <T extends Fragment> T open(MainActivity main, String title, Class<T> type) {
        GridView grid = main.drawerLayout.gridView;
        // the dynamic entries come with the app configuration, once their icons are stored
        await("the drawer entry " + title, () -> grid.getAdapter() != null && ((DrawerAdapter) grid.getAdapter()).entries.stream()
                .anyMatch(e -> title.equals(e.title) && type.getName().equals(e.fragmentClass)));
        DrawerAdapter adapter = (DrawerAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.entries.size(); i++) {
            if (title.equals(adapter.entries.get(i).title) && type.getName().equals(adapter.entries.get(i).fragmentClass)) {
                grid.performItemClick(null, i, i);
                return awaitShown(main, type);
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }

    private static List<String> names(ShopsBaseFragment shops) {
        List<String> names = new ArrayList<>();
        for (Store store : shops.adapter.items) {
            names.add(store.storeName);
        }
        return names;
    }

    private static ShopsSearchFragment shopList(MainActivity main) {
        ShopsSearchFragment shops = open(main, main.getString(R.string.drawer_shops), ShopsSearchFragment.class);
        await("the shop list", () -> shops.adapter != null && shops.adapter.items.size() > 0);
        return shops;
    }

    @Test
    public void d1_browseSearchAndFilterShops() throws Exception {
        MainActivity main = home();
        ShopsSearchFragment shops = shopList(main);
        assertEquals(List.of("Boutique Alba", "Calzados Norte", "Cines Atlantico", "Libreria Faro", "Pizzeria Vesubio"),
                names(shops));

        // text search, case folded
        shops.searchEdit.setText("CALZ");
        await("the search result", () -> names(shops).equals(List.of("Calzados Norte")));
        // a pull-to-refresh while the text stays keeps the search
        List<Store> searched = shops.adapter.items;
        ShopsBaseFragment.reloadFromServer(shops);
        await("the refreshed list", () -> shops.adapter.items != searched);
        assertEquals(List.of("Calzados Norte"), names(shops));
        shops.searchEdit.setText("");
        await("the whole list again", () -> names(shops).size() == 5);

        // menu -> category filter -> "Calzado"
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_categories));
        CategoryFilterFragment filter = awaitShown(main, CategoryFilterFragment.class);
        await("the categories", () -> filter.categories.size() == 6);
        for (int i = 0; i < filter.categories.size(); i++) {
            if (filter.categories.get(i).domainItem.name.equals("Calzado")) {
                filter.adapter.getView(i, null, filter.listView).findViewById(R.id.complete_row).performClick();
            }
        }
        View root = filter.getView();
        ((android.view.ViewGroup) root).getChildAt(1).performClick();
        await("the filtered list", () -> shown(main) instanceof ShopsSearchFragment && shown(main) != shops
                && ((ShopsSearchFragment) shown(main)).adapter != null);
        assertEquals(List.of("Calzados Norte"), names((ShopsSearchFragment) shown(main)));
    }

    @Test
    public void d1_aStoreWithoutKeywordsIsListed() throws Exception {
        backend.store.stores.get(0).add("keywords", JsonNull.INSTANCE);
        ShopsSearchFragment shops = shopList(home());
        assertEquals(5, names(shops).size());
    }

    @Test
    public void d2_restaurants() throws Exception {
        // the stores of the sub-categories of the centre's restaurants category (21 "Pizzerias" of 20)
        MainActivity main = home();
        RestaurantsShopsFragment list = open(main, main.getString(R.string.drawer_restaurants), RestaurantsShopsFragment.class);
        await("the restaurant list", () -> list.adapter != null && list.adapter.items.size() > 0);
        assertEquals(List.of("Pizzeria Vesubio"), names(list));

        // its card, with an extra attribute of a type the app has no view for ("phone")
        list.listView.performItemClick(null, 0, 0);
        ShopProposalFragment detail = awaitShown(main, ShopProposalFragment.class);
        await("the store card", () -> detail.listView.getChildCount() > 0 && "Pizzeria Vesubio".equals(
                ((TextView) detail.listView.getChildAt(0).findViewById(R.id.commerce_name)).getText().toString()));
        assertEquals(1, detail.store.extraAttributes.size());
        assertEquals("Reservas", detail.store.extraAttributes.get(0).label);
    }

    @Test
    public void d4_shopDetailHeaderWithActions() throws Exception {
        MainActivity main = home();
        ShopsSearchFragment shops = shopList(main);
        shops.listView.performItemClick(null, 0, 0);
        ShopProposalFragment detail = awaitShown(main, ShopProposalFragment.class);
        await("the store card", () -> detail.store != null && "Boutique Alba".equals(detail.store.storeName)
                && detail.store.website != null);
        await("the card row", () -> detail.listView.getChildCount() > 0 && "Boutique Alba".equals(
                ((TextView) detail.listView.getChildAt(0).findViewById(R.id.commerce_name)).getText().toString()));
        View header = detail.listView.getChildAt(0);
        assertEquals("Boutique Alba", ((TextView) header.findViewById(R.id.commerce_name)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.shop_instagram_button).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.shop_twitter_button).getVisibility());

        header.findViewById(R.id.commerce_call).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+34981000501", call.getDataString());

        header.findViewById(R.id.commerce_mail).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("alba@rianorte.example", mail.getData().getSchemeSpecificPart());

        header.findViewById(R.id.commerce_whatsapp).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString()
                .startsWith("https://api.whatsapp.com/send?phone=+34600000501"));

        header.findViewById(R.id.commerce_web).performClick();
        WebViewFragment web = awaitShown(main, WebViewFragment.class);
        assertEquals(backend.baseUrl() + "pages/alba", web.getArguments().getString("url"));
    }

    @Test
    public void d7_centreInfo() throws Exception {
        MainActivity main = home();
        InfoFragment info = open(main, main.getString(R.string.drawer_info), InfoFragment.class);
        TextView text = info.getView().findViewById(R.id.info_text);
        assertEquals("Centro Comercial Ria Norte. Abierto todos los dias de 10:00 a 22:00.", text.getText().toString().trim());
    }

    @Test
    public void d3_shopsOfACategory() throws Exception {
        // the menu's "stores" entry lists the fashion category (10)
        MainActivity main = home();
        ShopDetailListFragment list = open(main, "Tiendas", ShopDetailListFragment.class);
        await("the shops of the category", () -> list.adapter != null && list.adapter.items.size() > 0);
        assertEquals(List.of("Boutique Alba", "Calzados Norte"), names(list));
        assertEquals("Tiendas", main.getSupportActionBar().getTitle().toString());

        list.listView.performItemClick(null, 1, 1);
        ShopProposalFragment detail = awaitShown(main, ShopProposalFragment.class);
        assertEquals(502, detail.store.storeId);
    }

    @Test
    public void d5_indoorFloorMapOfAShopsZone() throws Exception {
        // a shop in a zone of the app's own map (zones w, f on floor 0; r, m on floor 1): Boutique Alba in m
        MainActivity main = home();
        shopList(main).listView.performItemClick(null, 0, 0);
        ShopProposalFragment detail = awaitShown(main, ShopProposalFragment.class);
        await("the store card", () -> detail.listView.getChildCount() > 0 && "Boutique Alba".equals(
                ((TextView) detail.listView.getChildAt(0).findViewById(R.id.commerce_name)).getText().toString()));
        detail.listView.getChildAt(0).findViewById(R.id.commerce_map).performClick();

        TabSelectionListener map = awaitShown(main, TabSelectionListener.class);
        await("the zone shown", () -> map.zoneItems.getVisibility() == View.VISIBLE);
        assertEquals(1, map.viewPager.getCurrentItem());
        assertEquals(FloorCodes.zone_m, ((FloorPagerAdapter) map.viewPager.getAdapter()).zoneId);
        assertEquals(FloorCodes.zone_m, ((FloorPagerAdapter) map.viewPager.getAdapter()).fragments.get(1).getArguments().getInt("zone"));
        assertEquals(main.getString(R.string.mapview_zone, "Zona de moda"), map.zoneText.getText().toString());

        map.commercesButton.performClick();
        ShopsByZoneFragment shops = awaitShown(main, ShopsByZoneFragment.class);
        await("the shops of the zone", () -> shops.adapter != null && shops.adapter.items.size() > 0);
        assertEquals(List.of("Boutique Alba"), names(shops));
    }

    /** The signed-in user who granted location, behind a granted licence, walks into the mall's entrance hall. */
    private void insideTheMall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        SdkJobsTest.grantLicence(backend, "loc");
        SessionTracker.getInstance().track(context());
        await("the Salida instance", () -> SdkJobsTest.locationManager().salida != null);
        SalidaJobsTest.scanEntranceHall();
        SalidaJobsTest.walkIntoTheMall();
        SalidaJobsTest.fireWifiScanAlarm();
        await("the scan's samples", () -> SalidaJobsTest.storedSamples() > 0);
    }

    private static AlertDialog latestAlert() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The drawer's "where am I?" entry (an action, not a screen); the alert it shows. */
    private static String whereAmI(MainActivity main) {
        GridView grid = main.drawerLayout.gridView;
        DrawerAdapter adapter = (DrawerAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.entries.size(); i++) {
            if (LocationFragment.class.getName().equals(adapter.entries.get(i).fragmentClass)) {
                grid.performItemClick(null, i, i);
            }
        }
        await("the location alert", () -> latestAlert() != null && latestAlert().isShowing());
        return message(latestAlert());
    }

    @Test
    public void d6_whereAmI() throws Exception {
        MainActivity main = home();
        insideTheMall();
        assertEquals("Estás en la zona Zona oeste de la planta 0", whereAmI(main));
        assertEquals("w", backend.store.locationRequests.get(0).get("location").getAsString());
    }

    @Test
    public void whereAmIOutsideAnyBuilding() throws Exception {
        MainActivity main = home();
        assertEquals("No ha sido posible ubicarte", whereAmI(main));
    }

    @Test
    public void d5_indoorFloorMapShowsTheCurrentZone() throws Exception {
        // the mall's entrance hall is the west zone of the app's map ("w", floor 0)
        MainActivity main = home();
        insideTheMall();
        // the app's next start asks for the location session again (RefreshListener), now inside the mall
        SessionTracker.getInstance().track(main);
        TabSelectionListener map = open(main, main.getString(R.string.drawer_map), TabSelectionListener.class);
        await("the current zone", () -> map.zoneItems.getVisibility() == View.VISIBLE);
        assertEquals("w", map.currentZone);
        assertEquals(0, map.viewPager.getCurrentItem());
        assertEquals(FloorCodes.zone_w, ((FloorPagerAdapter) map.viewPager.getAdapter()).zoneId);
        assertEquals(main.getString(R.string.mapview_zone, "Zona oeste"), map.zoneText.getText().toString());
        // leaving the map stops its 30-second zone polling
        open(main, main.getString(R.string.drawer_home), HomeProposalFragment.class);
        assertFalse(map.refreshTask.cancel());
    }
}
