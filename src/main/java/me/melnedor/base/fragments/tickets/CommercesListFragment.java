/*
 * Lets the user pick a shop from a searchable list and hands the choice back to the screen that
 * opened it. Each keystroke in the search box reschedules filterRunnable on a main-thread handler,
 * which fills the adapter with either the full list or the shops whose names match, sorted by
 * name. A row click reads the item from the list's current adapter, posts it as a
 * StoreSelectedEvent on the default EventBus and pops the back stack. The presenter is built once,
 * with this fragment and the campaign id from the arguments.
 */
package me.melnedor.base.fragments.tickets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrezo.core.data.rest.entity.CommerceSummary;

import io.zenrezo.culleredo.R;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.melnedor.base.adapters.ShopAdapter;
import me.melnedor.base.common.bus.StoreSelectedEvent;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.BaseFragment;
import me.melnedor.base.interfaces.ScrollableView;
import me.melnedor.base.presenters.TicketsPresenter;

import org.greenrobot.eventbus.EventBus;

public class CommercesListFragment extends BaseFragment implements View.OnClickListener, ScrollableView, AdapterView.OnItemClickListener {

    public TicketsPresenter presenter;

    public ListView commercesList;
    public View noContent;
    public EditText searchText;
    public SwipeRefreshLayout swipeRefresh;
    public ShopAdapter adapter;

    /**
     * True while the normalized query is non-empty; it decides whether the adapter gets
     * filteredShops or shops.
     */
    public boolean filtering = false;
    /**
     * Reused list: each filtering pass clears and refills it in place, and the adapter holds this
     * same object.
     */
    public List<CommerceSummary> filteredShops = new ArrayList<>();
    public List<CommerceSummary> shops = new ArrayList<>();
    /**
     * Bound to the main looper, so filterRunnable, which touches the adapter, runs on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable filterRunnable = new Runnable() {
        @Override
        public void run() {
            // Query and names are both NFD-normalized, stripped of combining marks and lowercased.
            // For example, "Café" becomes "cafe", which is a substring of "cafe central" from
            // "CAFÉ Central", so that shop matches.
            if (getActivity() != null && searchText != null) {
                String searchString = Normalizer.normalize(searchText.getText().toString(), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
                filtering = searchString.length() > 0;

                if (filtering) {
                    filteredShops.clear();
                    final Collator instance = Collator.getInstance();
                    instance.setStrength(0);
                    for (final CommerceSummary shop : shops) {
                        final String name = Normalizer.normalize(shop.name, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
                        if (name.contains(searchString)) {
                            filteredShops.add(shop);
                        }
                    }
                }

                // With no adapter yet, it returns after building filteredShops and leaves the list
                // untouched.
                if (getActivity() == null || adapter == null) {
                    return;
                }

                // Both branches sort in place before handing the list over; the unfiltered branch
                // reorders the master shops list itself.
                if (filtering) {
                    CommercesListFragment.this.sortShops(filteredShops);
                    adapter.shops = filteredShops;
                    adapter.notifyDataSetChanged();
                } else {
                    CommercesListFragment.this.sortShops(shops);
                    adapter.shops = shops;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    public static CommercesListFragment newInstance(final long campaignId) {
        final Bundle bundle = new Bundle();
        // The key must match the one read in onCreateView, or the campaign id reads back as 0.
        bundle.putLong("campaing_id", campaignId);
        final CommercesListFragment fragment = new CommercesListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having assigned commercesList, which runs before
        // onActivityCreated.
        this.commercesList.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.commerces_list, viewGroup, false);
        final long campaignId = this.getArguments().getLong("campaing_id");
        // An existing presenter is kept when the view is rebuilt on the same instance.
        if (this.presenter == null) {
            this.presenter = new TicketsPresenter(this, campaignId);
        }
        this.searchText = (EditText)view.findViewById(R.id.search_text);
        this.noContent = view.findViewById(R.id.no_content);
        this.commercesList = (ListView)view.findViewById(R.id.commerces_list);
        (this.swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout)).setEnabled(false);
        this.searchText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(final Editable editable) {
            }

            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            }

            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                // Removing the pending run before posting debounces typing: keystrokes less than
                // 20 ms apart lead to a single filter pass after the last one.
                CommercesListFragment.this.handler.removeCallbacks(CommercesListFragment.this.filterRunnable);
                CommercesListFragment.this.handler.postDelayed(CommercesListFragment.this.filterRunnable, 20L);
            }
        });
        this.searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                // The keyboard is hidden only when focus leaves a search box that is empty.
                if (!hasFocus && CommercesListFragment.this.searchText != null && CommercesListFragment.this.searchText.getText().length() == 0) {
                    ((InputMethodManager)CommercesListFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(CommercesListFragment.this.searchText.getWindowToken(), 0);
                }
            }
        });
        return view;
    }

    @Override
    public void onItemClick(final AdapterView<?> adView, final View view, final int position, final long id) {
        if (this.commercesList != null && this.commercesList.getAdapter() != null) {
            // The position indexes the adapter currently attached, so while a filter is active it
            // refers to the filtered, sorted list.
            final CommerceSummary shop = (CommerceSummary) this.commercesList.getAdapter().getItem(position);

            StoreSelectedEvent pcUpdated = new StoreSelectedEvent(shop);
            EventBus.getDefault().post(pcUpdated);

            // The event is posted before popping, so the screen that subscribed receives the store
            // before it comes back into view.
            this.requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public void showProgress() {
        DialogUtils.showLoadingDialog(this.getActivity());
    }

    public void sortShops(final List<CommerceSummary> list) {
        Collections.sort(list, new Comparator<CommerceSummary>() {

            public int compare(final CommerceSummary lhs, final CommerceSummary rhs) {
                // String.compareTo orders by UTF-16 code unit, so case matters: "Zeta" (Z is 90)
                // sorts before "apple" (a is 97).
                return lhs.name.compareTo(rhs.name);
            }
        });
    }
}
