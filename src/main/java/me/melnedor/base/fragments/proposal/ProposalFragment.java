package me.melnedor.base.fragments.proposal;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrezo.core.domain.model.ProposalEntity;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.adapters.CommerceProposalAdapter;
import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.data.PrefsLoadTask;
import me.melnedor.base.fragments.BaseFragment;
import me.melnedor.base.fragments.SearchEngineFragment;
import me.melnedor.base.interfaces.LocationsView;
import me.melnedor.base.model.Proposal;
import me.melnedor.base.model.Store;
import me.melnedor.base.presenters.ProposalPresenter;
import me.melnedor.base.presenters.ProposalRefreshTask;
import me.melnedor.base.presenters.ProposalShareAction;
import me.melnedor.base.presenters.QrCaptureListener;
import me.melnedor.base.subscribers.SingleSubscriber;

/**
 * A list of proposals (offers, events, coupons) from the local catalogue; each subclass says which
 * ones through loadData. Pull to refresh syncs with the server first. The list remembers its scroll
 * position per subclass.
 */
public abstract class ProposalFragment extends BaseFragment
        implements LocationsView, CommerceProposalAdapter.ProposalListener, CommerceProposalAdapter.ProposalHost,
        SwipeRefreshLayout.OnRefreshListener {

    public ProposalPresenter presenter;
    public ListView listView;
    public View emptyView;
    public SwipeRefreshLayout refreshLayout;
    public EditText searchContainer;
    public ImageView zoomImage;
    public CommerceProposalAdapter adapter;
    public List<Proposal> proposals = new ArrayList<>();
    public Store store;
    /**
     * The proposal whose coupon the user is about to use.
     */
    public Proposal selectedProposal;

    public boolean loading;
    public boolean refreshed;
    public boolean reloadProposal;
    public boolean needsRefresh;
    public boolean filtered;
    public boolean skipScrollRestore;
    public boolean positionRestored;
    public boolean searchEnabled;

    public static final int MENU_STAY_QR = Menu.FIRST;

    /**
     * Loads the proposals this list shows.
     */
    public abstract void loadData(SingleSubscriber<List<ProposalEntity>> subscriber);

    @Override
    public void loadLocations(SingleSubscriber<List<ProposalEntity>> callback) {
        loadData(callback);
    }

    /**
     * Whether the list starts with the detail row of the store.
     */
    public boolean hasHeader() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new ProposalPresenter(this);
        View list = inflater.inflate(R.layout.commerces_list, container, false);

        searchContainer = list.findViewById(R.id.search_text);
        searchContainer.setVisibility(View.GONE);
        searchContainer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchEnabled && ProposalFragment.this instanceof SearchEngineFragment.QueryListener) {
                    ((SearchEngineFragment.QueryListener) ProposalFragment.this).onQueryChanged(s.toString());
                }
            }
        });
        refreshLayout = list.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        listView = list.findViewById(R.id.commerces_list);
        emptyView = list.findViewById(R.id.no_content);

        adapter = new CommerceProposalAdapter(getActivity(), hasHeader(), store);
        adapter.proposalListener = this;
        adapter.extraAttributeListener = this;
        adapter.items = proposals;
        listView.setAdapter(adapter);

        FrameLayout root = new FrameLayout(getActivity());
        root.addView(list);
        zoomImage = new ImageView(getActivity());
        zoomImage.setVisibility(View.GONE);
        root.addView(zoomImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.loadProposals();
        new PrefsLoadTask(getActivity(), presenter.preferencesCallback).execute();
    }

    @Override
    public void onPause() {
        // The scroll position is kept per list, for the next time the list is shown.
        if (presenter.preferences != null && listView != null) {
            presenter.preferences.edit().putInt(presenter.positionKey, listView.getFirstVisiblePosition()).apply();
        }
        super.onPause();
    }

    /**
     * The lists that show a menu (home and events) offer the reader of a shop's stay QR code; its
     * result (request code 2) checks the user in or out at MainActivity.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, MENU_STAY_QR, Menu.NONE, R.string.menu_stay_qr);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_STAY_QR) {
            new PermissionHelper().requestCameraAndStorage(getActivity(), new QrCaptureListener(presenter));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pull to refresh: syncs the catalogue with the server and then loads the list again.
     */
    @Override
    public void onRefresh() {
        loading = true;
        DialogUtils.runIfNetworkAvailable(getActivity(), new ProposalRefreshTask(presenter));
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the store in the detail row; the row shows its call and map buttons by the app's flags.
     */
    public void showStore(Store store, boolean showCallAndMapButtons) {
        this.store = store;
        if (store.storeName != null) {
            setTitle(store.storeName);
        }
        if (adapter != null) {
            adapter.commerce = store;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Back from the login screen opened by a coupon: the list may change for the signed-in user.
     */
    public void handleActivityResult(int requestCode) {
        presenter.loadProposals();
    }

    /**
     * While the image of a proposal is zoomed the list is hidden behind it.
     */
    public void setListVisible(boolean visible) {
        listView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            zoomImage.setVisibility(View.GONE);
        }
    }

    /**
     * The back arrow replaces the drawer button while a list is opened from another screen.
     */
    public void setBackButtonVisible(boolean visible) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).drawerToggle.setDrawerIndicatorEnabled(!visible);
        }
    }

    /**
     * Shares the proposal with its image, its text and the link to the app.
     */
    public void share(Proposal proposal) {
        Activity activity = getActivity();
        Resources resources = activity.getResources();
        String shareUrl = resources.getString(R.string.url_download_app);
        if (shareUrl == null || shareUrl.equals("")) {
            shareUrl = resources.getString(R.string.view_proposal_default_url);
        }
        String centerName = resources.getString(R.string.center_name);
        String description = proposal.description != null ? proposal.description : "";
        String storeName = proposal.store != null && proposal.store.storeName != null && !proposal.store.storeName.isEmpty()
                ? proposal.store.storeName : null;
        String shareText = storeName == null
                ? resources.getString(R.string.view_proposal_share_text_without_commerce,
                androidx.core.text.HtmlCompat.fromHtml(description, androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT), centerName,
                resources.getString(R.string.hash_tag_share), shareUrl)
                : resources.getString(R.string.view_proposal_share_text_with_commerce,
                androidx.core.text.HtmlCompat.fromHtml(description, androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT), storeName, centerName,
                resources.getString(R.string.hash_tag_share), shareUrl);
        me.melnedor.base.common.ViewUtils.loadImageForShare(activity, proposal.imageUrl, null,
                new ProposalShareAction(presenter, proposal.title, shareText, activity, resources, proposal));
    }
}
