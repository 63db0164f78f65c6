/*
 * Base screen for a searchable, pull-to-refresh list of shops. Subclasses supply a title and
 * loadShops; their subscribers fill shopItems and domainShops and call showShops. showShops
 * creates or reuses the list adapter, can keep only stores in the selected categories, and
 * re-applies any search text. Typing schedules searchRunnable on the main thread, which filters
 * domainShops by accent- and case-insensitive name match and replaces the adapter's items. A pull
 * checks the network and reloads through ShopsRefreshCallback, and the pull gesture is enabled
 * only while the list sits at its top.
 */
package me.melnedor.base.fragments.shops;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrezo.core.domain.model.ProposalOwner;

import io.zenrezo.culleredo.R;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.melnedor.base.adapters.ShopsListAdapter;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.BaseFragment;
import me.melnedor.base.fragments.filter.CategoryFilterFragment;
import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.fragments.proposal.ShopProposalFragment;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.model.CouponRecord;
import me.melnedor.base.model.Store;
import me.melnedor.base.model.mapper.VenueMapper;
import me.melnedor.base.runnables.Callback2;

public abstract class ShopsBaseFragment extends BaseFragment
        implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        Lifecycle {

    /**
     * First visible row, saved in onDestroyView and restored by showShops unless the reload came
     * from a user pull.
     */
    public int scrollPosition = 0;
    /**
     * While true, onScroll leaves the swipe-refresh enabled state alone; onActivityCreated resets
     * it to false.
     */
    public boolean refreshing;
    /**
     * Set by ShopsRefreshCallback before a pull-triggered reload, so showShops keeps the user's
     * current scroll instead of jumping back to scrollPosition.
     */
    public boolean userRefreshing = false;
    public View emptyView;
    /**
     * True while the search text is non-empty; onCreateView also seeds it from the "searching"
     * argument.
     */
    public boolean isSearching = false;
    /**
     * Copied from the "searching" argument. When true, showShops keeps only the stores that belong
     * to selectedCategories.
     */
    private boolean filterByCategories = false;
    public ShopsListAdapter adapter;
    public ListView listView;
    public EditText searchEdit;
    /**
     * Replaced by the "selected_categories" argument whenever arguments exist; getSerializable
     * returns null if that key is absent.
     */
    public ArrayList<Long> selectedCategories = new ArrayList<Long>();

    /**
     * Category records appended by CategorySubscriber.
     */
    public List<CouponRecord> categories = new ArrayList<>();
    /**
     * Subscribers replace the mapped stores on each load. The search filter reads the raw owners
     * in domainShops.
     */
    public List<Store> shopItems = new ArrayList<>();
    public List<Store> filteredShopItems = new ArrayList<>();
    /**
     * filteredDomainShops holds the owners matched by the last non-empty search.
     */
    public List<ProposalOwner> domainShops = new ArrayList<>();
    public List<ProposalOwner> filteredDomainShops = new ArrayList<>();

    public SwipeRefreshLayout swipeRefresh;

    /**
     * Bound to the main looper, so the delayed search runs on the UI thread, where the adapter may
     * be changed.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Applies the search box text to the list. The query and each shop name are decomposed to NFD,
     * stripped of combining marks and lower-cased, then matched by substring; for example "Café"
     * becomes "cafe", so typing "CAFE" matches it. The matches, or the whole list when the text is
     * empty, are sorted by name and mapped to Store objects for the adapter.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {

            // The runnable runs after a delay, so by then the fragment may be detached or its
            // views gone.
            if(getHostActivity() == null || searchEdit == null) return;

            String txt = Normalizer.normalize(searchEdit.getText().toString(), Normalizer.Form.NFD);
            final String sfinal = txt.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

            // Empty text clears the search.
            isSearching = sfinal.length() > 0;

            if (isSearching) {
                // Cleared before each pass so the results reflect only the current text.
                filteredDomainShops.clear();
                Collator clt = Collator.getInstance();
                clt.setStrength(Collator.PRIMARY);

                for (ProposalOwner item : domainShops) {
                    String normalized = Normalizer.normalize(item.name, Normalizer.Form.NFD);
                    normalized = normalized.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

                    if (normalized.contains(sfinal)) {
                        filteredDomainShops.add(item);
                    }
                }
            }

            // Without an adapter the matches are computed but not shown. showShops runs this
            // runnable again whenever search text is present.
            if(getHostActivity() != null && adapter != null) {
                if (isSearching) {
                    Collections.sort(filteredDomainShops, new ShopNameComparator(ShopsBaseFragment.this));

                    // The adapter's items are replaced with a list mapped from the filtered
                    // owners, not taken from shopItems.
                    adapter.items = new VenueMapper().toVenues(filteredDomainShops);
                    adapter.notifyDataSetChanged();
                } else {
                    // With an empty query the full domainShops list is sorted in place, so it
                    // stays in name order afterwards.
                    Collections.sort(domainShops, new ShopNameComparator(ShopsBaseFragment.this));

                    adapter.items = new VenueMapper().toVenues(domainShops);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshing = false;

        // A non-null title is shown as the screen text. A null title, as in
        // ShopsByCategoriesFragment, requests the options menu here instead, and that subclass
        // sets its own title inside loadShops.
        if(getTitle() != null) {
            setTitleText(this.getTitle());
        } else {
            setHasOptionsMenu(true);
        }
        // userRefreshing is cleared after the load starts, so showShops restores scrollPosition
        // unless a pull refresh sets the flag again.
        loadShops();
        userRefreshing = false;
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // A pull goes through reloadFromServer, which checks the network before reloading.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFromServer(ShopsBaseFragment.this);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_shops, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.commerces_list, container, false);

        Bundle args = getArguments();
        // The "searching" argument sets both the initial search flag and the category filter.
        // Without arguments the defaults stay: no filter and an empty category list.
        if(args != null) {
            isSearching = args.getBoolean("searching");
            filterByCategories = isSearching;
            selectedCategories = (ArrayList<Long>) args.getSerializable("selected_categories");
        }

        ImageView ohMain = (ImageView) view.findViewById(R.id.no_content_oh_main);
        ImageView ohShadow = (ImageView) view.findViewById(R.id.no_content_oh_shadow);
        ImageView ohCoupon = (ImageView) view.findViewById(R.id.no_content_coupon);
        // Tints the three empty-state images with their colour resources.
        me.melnedor.base.common.ViewUtils.tintImageView(ohMain, R.color.imageview_oh_main);
        me.melnedor.base.common.ViewUtils.tintImageView(ohShadow, R.color.imageview_oh_shadow);
        me.melnedor.base.common.ViewUtils.tintImageView(ohCoupon, R.color.imageview_crying_coupon);

        // These views are looked up each time the view is created, so the fields always point at
        // the newest view hierarchy.
        emptyView = view.findViewById(R.id.no_content);
        listView = (ListView) view.findViewById(R.id.commerces_list);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.corporative, R.color.corporative_secondary);

        searchEdit = (EditText) view.findViewById(R.id.search_text);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing the pending run first debounces typing: only the last change within 20
                // ms starts a filter pass.
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 20); // 0.02 seconds search delay
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // If the box loses focus while empty, the soft keyboard is hidden; with text in it the
        // keyboard is left as is.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    if(searchEdit != null && searchEdit.getText().length() == 0) {
                        InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchEdit.getWindowToken() ,0);
                    }
                }
            }
        });

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Saving the first visible row lets showShops put the list back where it was when the view
        // is rebuilt.
        if(listView != null) {
            scrollPosition = listView.getFirstVisiblePosition();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(listView != null && listView.getAdapter() != null) {
            // The item at the tapped position goes to createDetailFragment, which subclasses
            // override to pick the detail screen. The host activity has to implement Navigator for
            // the cast to succeed.
            Store item = (Store) listView.getAdapter().getItem(position);
            ((Navigator) getHostActivity()).replaceFragment(createDetailFragment(item), true, false, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){

            case R.id.action_categories:
                // The category filter screen opens with the current selection.
                CategoryFilterFragment fragment = CategoryFilterFragment.newInstance(selectedCategories);
                ((Navigator) getHostActivity()).replaceFragment(fragment, true, false, 0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The categories action is always shown. menu_shops must contain action_categories,
        // because findItem returns null for an id that is missing.
        menu.findItem(R.id.action_categories).setVisible(true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean enable = false;

        if(listView != null) {
            // Pull-to-refresh is enabled only when row 0 is first and its top is not above the
            // list edge, so pulling mid-list scrolls instead of refreshing. For example,
            // firstVisibleItem 0 with top -12 keeps it disabled, and an empty list counts as top
            // 0, which enables it.
            int top = (listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();
            enable = firstVisibleItem == 0 && top >= 0;

            if(!refreshing) {
                swipeRefresh.setEnabled(enable);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void showUnexpectedError() {
    }

    @Override
    public void showClientError() {
    }

    @Override
    public void showDuplicatedError() {
    }

    /**
     * Returning null changes what onActivityCreated does: no title is set there, and the options
     * menu is requested instead.
     */
    public abstract String getTitle();

    /**
     * Default detail screen for a tapped store; subclasses override this to pick another proposal
     * screen.
     */
    public ProposalFragment createDetailFragment(Store shop) {
        return ShopProposalFragment.newInstance(shop);
    }

    /**
     * A refresh request reloads through the subclass, without the network check that
     * pull-to-refresh uses.
     */
    @Override
    public void refresh() {
        loadShops();
    }

    /**
     * Implementations start a load whose subscriber fills shopItems and domainShops and then calls
     * showShops.
     */
    public abstract void loadShops();

    public void showShops(List<Store> venues) {
        // Does nothing once the fragment is detached. An empty list shows the empty-state view;
        // otherwise the list is shown and the adapter gets either venues or their
        // category-filtered subset.
        if(isAdded()) {
            if (venues.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                // Reusing the adapter already set on the list keeps the field and the ListView in
                // step after the view is rebuilt.
                if (listView.getAdapter() != null) {
                    adapter = (ShopsListAdapter) listView.getAdapter();
                } else {
                    adapter = new ShopsListAdapter(getHostActivity(), ShopsListAdapter.AdapterMode.ShopListScreen);
                    adapter.hideBadges = false;
                    listView.setAdapter(adapter);
                }

                // Keeps stores having a category whose id equals a selected category. A store
                // matching several categories is added once. Results follow category order, then
                // venue order.
                if (filterByCategories) {
                    // Example: with selected ids [3, 5], a store in categories 5 and 3 is added
                    // while scanning id 3 and skipped at id 5.
                    filteredShopItems.clear();
                    for(Long idCategory : selectedCategories) {
                        for (Store store : venues) {
                            if (store.categories != null) {
                                for (CouponRecord coupon : store.categories) {
                                    if (coupon.id == idCategory.longValue()) {
                                        if (!filteredShopItems.contains(store)) {
                                            filteredShopItems.add(store);
                                        }
                                        // Stops scanning this store's categories once one matches
                                        // the current id.
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // The same filteredShopItems object is handed to the adapter on each call, so
                    // clearing it on the next call also changes what the adapter holds.
                    adapter.items = filteredShopItems;
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.items = venues;
                    adapter.notifyDataSetChanged();
                }

                // The search works from domainShops, so when text is present its result replaces
                // the list just assigned, including a category-filtered one.
                if (searchEdit != null && searchEdit.getText().length() > 0) {
                    searchRunnable.run();
                }

                // After a pull refresh the list stays where the user left it; otherwise the saved
                // row is restored.
                if (!userRefreshing) {
                    listView.setSelection(scrollPosition);
                }
            }
        }
    }

    /**
     * Passes a ShopsRefreshCallback and the host activity to DialogUtils.runIfNetworkAvailable;
     * the reload itself happens in the callback's onDone.
     */
    public static void reloadFromServer(ShopsBaseFragment fragment) {

        Callback2 callback = new ShopsRefreshCallback(fragment);

        DialogUtils.runIfNetworkAvailable(fragment.getHostActivity(), callback);
    }

}
