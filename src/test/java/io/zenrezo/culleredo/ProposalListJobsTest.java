package io.zenrezo.culleredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.drawer.DrawerEntry;
import me.melnedor.base.fragments.NewsFragment;
import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.model.Proposal;
import org.junit.Test;

/** C1-C7: the proposal lists, read from the catalog that the app syncs from the server. */
public class ProposalListJobsTest extends AppTestBase {

    /** Signs in, syncs the catalog as the login screen does after a login, and opens the app. */
    private MainActivity signedInMain() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        syncCatalog();
        MainActivity main = launch(MainActivity.class);
        awaitList(main, "HomeProposalFragment");
        return main;
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static List<String> titles(Fragment fragment) {
        List<String> titles = new ArrayList<>();
        if (fragment instanceof ProposalFragment && ((ProposalFragment) fragment).listView != null
                && ((ProposalFragment) fragment).listView.getAdapter() != null) {
            ProposalFragment list = (ProposalFragment) fragment;
            for (int i = 0; i < list.listView.getAdapter().getCount(); i++) {
                titles.add(((Proposal) list.listView.getAdapter().getItem(i)).title);
            }
        }
        return titles;
    }

    /** Opens a drawer entry by its title, as a tap on the drawer grid does. */
    private static void openDrawerEntry(MainActivity main, String title) {
        await("the drawer entry " + title, () -> main.drawerLayout.entries != null
                && main.drawerLayout.entries.stream().anyMatch(e -> title.equals(e.title)));
        List<DrawerEntry> entries = main.drawerLayout.entries;
        for (int i = 0; i < entries.size(); i++) {
            if (title.equals(entries.get(i).title)) {
                main.drawerLayout.gridView.performItemClick(null, i, i);
                return;
            }
        }
    }

    private static List<String> awaitList(MainActivity main, String fragmentName) {
        await("the list of " + fragmentName, () -> shown(main) != null
                && shown(main).getClass().getSimpleName().equals(fragmentName) && !titles(shown(main)).isEmpty());
        settle();
        return titles(shown(main));
    }

    private static HashSet<String> set(String... titles) {
        return new HashSet<>(Arrays.asList(titles));
    }

    @Test
    public void c1_homeListOfActiveProposals() throws Exception {
        MainActivity main = signedInMain();
        List<String> home = titles(shown(main));
        // featured first; the one hidden from home (705) is left out
        assertEquals(Arrays.asList("Aparcamiento gratis", "20% off dresses"), home.subList(0, 2));
        assertEquals(set("Aparcamiento gratis", "20% off dresses", "Desfile de primavera", "Menu VIP", "Vuelta al cole"),
                new HashSet<>(home));
        // the rows: featured badge, and the sponsored one with its dates
        ProposalFragment list = (ProposalFragment) shown(main);
        Proposal featured = (Proposal) list.listView.getAdapter().getItem(0);
        Proposal sponsored = (Proposal) list.listView.getAdapter().getItem(home.indexOf("Menu VIP"));
        assertTrue(featured.featured);
        assertTrue(sponsored.sponsored && !sponsored.featured);
        assertTrue(sponsored.startDate.before(new java.util.Date()) && sponsored.endDate.after(new java.util.Date()));
    }

    @Test
    public void pullToRefreshSyncsAndReloadsTheList() throws Exception {
        MainActivity main = signedInMain();
        JsonObject added = backend.store.proposals.get(1).deepCopy();
        added.addProperty("id", 708);
        added.addProperty("name", "Taller de otono");
        added.remove("i18n");
        backend.store.proposals.add(added);
        ((ProposalFragment) shown(main)).onRefresh();
        await("the new proposal in the list", () -> titles(shown(main)).contains("Taller de otono"));
    }

    @Test
    public void c2_couponsTopProposals() throws Exception {
        MainActivity main = signedInMain();
        openDrawerEntry(main, main.getString(R.string.drawer_cupons));
        List<String> top = awaitList(main, "CouponsProposalFragment");
        // sponsored first, then every promoted one
        assertEquals("Menu VIP", top.get(0));
        assertEquals(6, top.size());
    }

    @Test
    public void c3_events() throws Exception {
        MainActivity main = signedInMain();
        openDrawerEntry(main, main.getString(R.string.drawer_events));
        assertEquals(set("20% off dresses", "Aparcamiento gratis"), new HashSet<>(awaitList(main, "EventsProposalFragment")));
    }

    @Test
    public void c4_newsWithAModeSwitch() throws Exception {
        MainActivity main = signedInMain();
        openDrawerEntry(main, main.getString(R.string.drawer_noticias));
        await("the news screen", () -> shown(main) instanceof NewsFragment);
        NewsFragment news = (NewsFragment) shown(main);
        List<String>[] shown = new List[1];
        await("the first mode's list", () -> !(shown[0] = titles(news.getChildFragmentManager()
                .findFragmentByTag("proposals_fragment"))).isEmpty());
        assertEquals("EventsListFragment", news.getChildFragmentManager().findFragmentByTag("proposals_fragment").getClass().getSimpleName());
        assertEquals(6, shown[0].size());

        news.modeSpinner.setSelection(1);
        await("the second mode's list", () -> news.getChildFragmentManager().findFragmentByTag("proposals_fragment")
                .getClass().getSimpleName().equals("EventsProposalFragment")
                && (shown[0] = titles(news.getChildFragmentManager().findFragmentByTag("proposals_fragment"))).size() == 2);
        assertEquals(set("20% off dresses", "Aparcamiento gratis"), new HashSet<>(shown[0]));
    }

    private static ProposalFragment catalogPage(MainActivity main) {
        openDrawerEntry(main, main.getString(R.string.drawer_catalog));
        await("the catalog page", () -> shown(main) != null && shown(main).getClass().getSimpleName().equals("SearchEngineFragment")
                && shown(main).getChildFragmentManager().getFragments().size() > 0
                && !titles(shown(main).getChildFragmentManager().getFragments().get(0)).isEmpty());
        return (ProposalFragment) shown(main).getChildFragmentManager().getFragments().get(0);
    }

    private static List<String> search(ProposalFragment page, String text, int expected) {
        ((EditText) page.getView().findViewById(R.id.search_text)).setText(text);
        await("the results for " + text, () -> titles(page).size() == expected);
        return titles(page);
    }

    @Test
    public void c5_searchTheCatalog() throws Exception {
        ProposalFragment page = catalogPage(signedInMain());
        // the whole catalog, the one hidden from home too
        assertTrue(titles(page).contains("Palomitas gratis"));
        assertEquals(6, titles(page).size());
        assertEquals(Arrays.asList("20% off dresses"), search(page, "dress", 1));
        // no match: the list empties and its empty view shows
        search(page, "zzz", 0);
        await("the empty view", () -> page.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.listView.getVisibility());
    }

    @Test
    public void searchMatchesStoreAndCategoryNamesAndEmptyTextShowsAll() throws Exception {
        ProposalFragment page = catalogPage(signedInMain());
        // store 501 "Boutique Alba"; category 20 "Restauracion"
        assertEquals(set("20% off dresses", "Desfile de primavera"), new HashSet<>(search(page, "alba", 2)));
        assertEquals(Arrays.asList("Menu VIP"), search(page, "restauracion", 1));
        search(page, "", 6);
    }

    @Test
    public void endedProposalsLeaveTheListsButStayInTheCatalog() throws Exception {
        // 703 ends a few seconds from now
        long end = System.currentTimeMillis() + 6_000;
        backend.store.proposals.stream().filter(p -> p.get("id").getAsLong() == 703).findFirst().get()
                .addProperty("end_date", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new java.util.Date(end)));
        MainActivity main = signedInMain();
        assertTrue(titles(shown(main)).contains("Aparcamiento gratis"));
        Thread.sleep(Math.max(0, end - System.currentTimeMillis()));
        openDrawerEntry(main, main.getString(R.string.drawer_cupons));
        assertFalse(awaitList(main, "CouponsProposalFragment").contains("Aparcamiento gratis"));
        assertTrue(titles(catalogPage(main)).contains("Aparcamiento gratis"));
    }

    @Test
    public void c6_proposalsOfOneCategory() throws Exception {
        // the dynamic "Ofertas" entry shows the fashion category (10)
        backend.store.centre.getAsJsonObject("config").getAsJsonArray("buttons").get(0).getAsJsonObject()
                .addProperty("category_id", 10);
        MainActivity main = signedInMain();
        openDrawerEntry(main, "Ofertas");
        assertEquals(Arrays.asList("Desfile de primavera"), awaitList(main, "CategoryProposalFragment"));
    }

    @Test
    public void c7_proposalsForAUserType() throws Exception {
        MainActivity main = signedInMain();
        openDrawerEntry(main, main.getString(R.string.drawer_loyalty_card));
        GridView[] grid = new GridView[1];
        await("the user types", () -> shown(main) != null && shown(main).getClass().getSimpleName().equals("LoyaltyCardFragment")
                && shown(main).getView() != null
                && (grid[0] = shown(main).getView().findViewById(R.id.user_types_grid)).getAdapter() != null
                && grid[0].getAdapter().getCount() > 0);
        // Ana's first type is the VIP club (1): its proposal is the VIP menu
        grid[0].performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("Menu VIP"), awaitList(main, "ProposalByUserTypeFragment"));
    }
}
