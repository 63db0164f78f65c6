/*
 * Hosts a search screen: a SearchView in the options menu sends each query change or submit to a
 * ListenerDispatcher, while a one-page ViewPager with a tab strip shows the proposal home page.
 * The pager adapter records every page that implements QueryListener in pageListeners, which
 * onCreateView empties before setting each new adapter. The query text is saved when the view is
 * destroyed and written back into the SearchView the next time the menu is built.
 */
package me.melnedor.base.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.interfaces.Tag;
import me.melnedor.base.fragments.proposal.ProposalHomeFragment;
import me.melnedor.base.presenters.ListenerDispatcher;

public class SearchEngineFragment extends BaseFragment
        implements SearchView.OnQueryTextListener, Tag {

    public ListenerDispatcher presenter;

    public SearchView searchView;

    /**
     * Filled by SearchPagerAdapter.instantiateItem, which adds each listener at most once.
     */
    public List<QueryListener> pageListeners = new ArrayList<>();

    public boolean hasPendingQuery;

    /**
     * Set in onDestroyView and read in onCreateOptionsMenu; it stays null until a view has been
     * destroyed while a SearchView existed.
     */
    public String savedQuery;

    // Lifecycle

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        super.setTitle(R.string.drawer_catalog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu to run, and that is where the SearchView is created.
        setHasOptionsMenu(true);
        presenter = new ListenerDispatcher(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_engine_fragment, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.search_pager);
        // Cleared before the new adapter is set so that pages registered against an earlier view
        // do not pile up; instantiateItem adds them back as pages are created.
        pageListeners.clear();
        // The child fragment manager ties the pager's pages to this fragment's lifecycle.
        pager.setAdapter(new SearchPagerAdapter(getChildFragmentManager()));

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabs.setViewPager(pager);

        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Saves the query to be recreated on view recreation

        if (searchView != null && searchView.getQuery() != null) {

            // Only a SearchView created by onCreateOptionsMenu has a query to save; otherwise
            // savedQuery keeps its previous value.
            savedQuery = searchView.getQuery().toString();
        }
    }

    // Query text

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning true tells SearchView the submit is handled, so it does not run its default
        // search action; the keyboard is hidden because the query is complete.
        presenter.dispatchSearchQuery(query);
        me.melnedor.base.common.ViewUtils.hideKeyboard(getView());
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Every edit goes to the dispatcher, including the empty string when the field is cleared.
        presenter.dispatchSearchQuery(newText);
        return true;
    }

    // Options

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_search_engine, menu);

        SearchManager searchManager = (SearchManager) getHostActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The field keeps this SearchView so onDestroyView can read its query.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getHostActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.search_hint));

        // Sets a pending query

        if (savedQuery != null) {
            // Passing false restores the text without submitting it.
            searchView.setQuery(savedQuery, false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        MenuItem search = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) search.getActionView();

        // A visible search item is forced open with its text field showing; when the item is
        // hidden, the keyboard is closed instead.
        if (search.isVisible()) {

            searchView.setIconifiedByDefault(false);
            searchView.setIconified(false);

        } else {

            me.melnedor.base.common.ViewUtils.hideKeyboard(getView());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_search:

                // The search item expands by itself, so selecting it is only consumed here.
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Implemented by pages that react to the current query; the adapter collects such pages into
     * pageListeners.
     */
    public interface QueryListener {

        void onQueryChanged(String query);
    }

    public class SearchPagerAdapter extends FragmentStatePagerAdapter {

        public SearchPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public int getCount() {

            // There is a single page, so only position 0 reaches getItem and getPageTitle.
            return 1;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    ProposalHomeFragment first = ProposalHomeFragment.createHome();
                    // The home page is registered as a QueryListener in instantiateItem.
                    return first;

                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // super returns the existing fragment when the pager restores a page, so the contains
            // check keeps the same page from being registered twice.
            Object item = super.instantiateItem(container, position);
            if (item instanceof QueryListener && !pageListeners.contains(item)) {
                pageListeners.add((QueryListener) item);
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {

                case 0:
                    return getString(R.string.title_proposals_by_commerce_and_category);

                default:
                    return null;
            }
        }
    }
}
