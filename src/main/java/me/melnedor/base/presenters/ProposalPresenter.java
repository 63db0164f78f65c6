/*
 * Presenter for a ProposalFragment. It loads proposals through the view, narrows them by a search
 * filter, fetches each one's details and shows the result. It also loads a store, checks GPS and
 * location permission before the coupon dialog, places calls, opens web pages and sends the user
 * to login. The list flow runs loadProposals, then ProposalsSubscriber.onNext, then one
 * ProposalAttributesSubscriber per proposal sharing pendingAttributeCount, then showProposals. The
 * constructor and most methods cast view to ProposalFragment, so any other LocationsView fails at
 * construction.
 */
package me.melnedor.base.presenters;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenrezo.core.domain.interactor.proposal.GetProposalDetails;
import com.zenrezo.core.domain.interactor.store.GetStoreDetailsInteractor;
import com.zenrezo.core.domain.model.ExtraAttribute2;
import com.zenrezo.core.domain.model.ProposalOwner;
import com.zenrezo.core.domain.module.ProposalModule;
import com.zenrezo.core.domain.module.ReviewModule;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.LoginActivity;
import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.common.SessionTracker;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.action.WebViewFragment;
import me.melnedor.base.fragments.proposal.EnableGpsCancelListener;
import me.melnedor.base.fragments.proposal.EnableGpsOkListener;
import me.melnedor.base.fragments.proposal.LocationPermissionCallback;
import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.LocationsView;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.model.Proposal;
import me.melnedor.base.model.Store;
import me.melnedor.base.model.mapper.ProposalMapper;
import me.melnedor.base.model.mapper.VenueMapper;
import me.melnedor.base.runnables.TypedRunnable;
import me.melnedor.base.subscribers.SingleSubscriber;

public class ProposalPresenter {

    public LocationsView view;
    /**
     * Holds the subscriber of the most recently started details request; each new request replaces
     * it.
     */
    public SingleSubscriber<List<ExtraAttribute2>> proposalsSubscriber;
    public SharedPreferences preferences;
    /**
     * Starts at 0 and is the position showProposals restores into the list when the fragment
     * allows it.
     */
    public int scrollPosition;
    public final String positionKey;
    public long proposalId;
    /**
     * Counts finished details requests for the current list. It is reset to 0 for each new list
     * and compared with the list size by ProposalAttributesSubscriber.
     */
    public int pendingAttributeCount;
    /**
     * Search text the list is narrowed to; null or empty shows every proposal.
     */
    public String filter;

    public ProposalPresenter(LocationsView view) {
        this.view = view;
        this.preferences = null;
        this.scrollPosition = 0;
        // The key ends with the view's canonical class name, so each fragment class gets its own
        // entry. For example, ProposalFragment itself gives
        // my_proposals_positionme.melnedor.base.fragments.proposal.ProposalFragment.
        this.positionKey = "my_proposals_position" + ((ProposalFragment) view).getClass().getCanonicalName();
    }

    public void loadProposals() {
        LocationsView locationsView = view;
        // The view performs the load and also serves as the subscriber's lifecycle.
        locationsView.loadLocations(new ProposalsSubscriber(locationsView));
    }

    /**
     * Loads the list again keeping only the proposals whose title or description contains the
     * text.
     */
    public void load(String filter) {
        // The filter is stored before loading so applyFilter sees it. It stays in force for later
        // loadProposals calls until replaced.
        this.filter = filter;
        loadProposals();
    }

    public List<Proposal> applyFilter(List<Proposal> proposals) {
        // A null or blank filter returns the same list instance, not a copy.
        if (filter == null || filter.trim().isEmpty()) {
            return proposals;
        }
        // Matching is a case-insensitive substring test on the trimmed text, using the default
        // locale. A filter of Pizza with spaces around it becomes pizza and keeps a proposal
        // titled Pizza Night. A null title or description never matches.
        String text = filter.trim().toLowerCase(Locale.getDefault());
        List<Proposal> filtered = new ArrayList<>();
        for (Proposal proposal : proposals) {
            if ((proposal.title != null && proposal.title.toLowerCase(Locale.getDefault()).contains(text))
                    || (proposal.description != null && proposal.description.toLowerCase(Locale.getDefault()).contains(text))) {
                filtered.add(proposal);
            }
        }
        return filtered;
    }

    /**
     * Redeeming a coupon needs a signed-in user.
     */
    public boolean needsLogin() {
        // The check looks only at whether the user module returns a token.
        return ActivaPlayer.instance.userModule.getUserToken() == null;
    }

    /**
     * The activity hosting the fragment must implement Navigator.
     */
    public void showLogin() {
        ((Navigator) ((ProposalFragment) view).getActivity()).startActivity2(LoginActivity.class, null);
    }

    private class ProposalsSubscriber extends SingleSubscriber {

        ProposalsSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onNext(Object object) {
            List<Proposal> proposals =
                    applyFilter(new ProposalMapper().toProposals((List) object));
            // Reset before any request starts, so this list is counted from zero.
            pendingAttributeCount = 0;
            // An empty list starts no request: it goes to the list and its empty view at once.
            if (proposals.isEmpty()) {
                // With no proposals, no request finishes to reach the count, so the list is shown
                // directly. The null proposal is not touched on this path.
                new ProposalAttributesSubscriber(ProposalPresenter.this, null, null, proposals).showProposals();
            }
            for (Proposal proposal : proposals) {
                ProposalAttributesSubscriber subscriber =
                        new ProposalAttributesSubscriber(ProposalPresenter.this, null, proposal, proposals);
                // Overwritten on every pass, so only the last proposal's subscriber is kept.
                proposalsSubscriber = subscriber;
                ProposalModule proposalModule = ActivaPlayer.instance.proposalModule;
                // Each proposal gets its own request on the module's scheduler. Nothing here
                // orders their completion, which is why completions are counted rather than
                // tracked per item.
                new GetProposalDetails(proposal.proposalId, proposalModule.proposalRepository,
                        proposalModule.scheduler, proposalModule.session)
                        .execute(subscriber);
            }
        }
    }

    public void loadProposal(final long proposalId) {
        this.proposalId = proposalId;
        // Read once up front, so the request callback and the empty-store path pass the same
        // show_call_and_map_buttons value to showStore.
        boolean checkout = ((ProposalFragment) view).getActivity().getApplicationContext().getResources()
                .getBoolean(R.bool.show_call_and_map_buttons);
        // -1 means there is no store to load, so an empty store is shown
        if (proposalId != -1) {
            ReviewModule reviewModule = ActivaPlayer.instance.reviewModule;
            // onError is not overridden, so failures get SingleSubscriber's own handling. Only a
            // successful ProposalOwner is mapped to a Store and shown.
            SingleSubscriber subscriber = new SingleSubscriber(null) {
                @Override
                public void onNext(Object object) {
                    ProposalOwner prop = (ProposalOwner) object;
                    Store store = new VenueMapper().toVenue(prop);
                    ((ProposalFragment) view).showStore(store, checkout);
                }
            };
            new GetStoreDetailsInteractor(proposalId, reviewModule.reviewRepository, reviewModule.scheduler,
                    reviewModule.session).execute(subscriber);
        } else {
            Store store = new Store();
            store.storeId = -1;
            ((ProposalFragment) view).showStore(store, checkout);
        }

    }

    public void checkLocationAndOpenMap() {
        LocationManager manager = (LocationManager) ((ProposalFragment) view).getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked. With it off, the user gets a two-button dialog and
        // nothing else happens here.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ProposalFragment fragment = (ProposalFragment) view;
            DialogUtils.showTwoButtonDialog(fragment.getActivity(), R.string.redeem_enable_gps,
                    R.string.login_cancel_register, R.string.buttons_ok,
                    new EnableGpsCancelListener(fragment), new EnableGpsOkListener(fragment));
        } else {
            int permission =
                    ContextCompat.checkSelfPermission(((ProposalFragment) view).getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION);
            boolean getPermission = permission == PackageManager.PERMISSION_GRANTED;
            // With fine location granted, the session is tracked and the coupon dialog opens for
            // the fragment's selected proposal, using the fragment's own presenter for the
            // callback.
            if (getPermission) {
                SessionTracker.getInstance().track(((ProposalFragment) view).getActivity());
                ProposalFragment fragment = (ProposalFragment) view;
                ProposalPresenter presenter = fragment.presenter;
                Proposal proposal = fragment.selectedProposal;
                DialogUtils.showCouponDialog(((ProposalFragment) presenter.view).getChildFragmentManager(),
                        proposal, new ProposalDialogCallback(presenter));
            } else {
                ProposalFragment fragment = (ProposalFragment) view;
                PermissionHelper permissionHelper = new PermissionHelper();
                FragmentActivity activity = fragment.getActivity();
                fragment.getContext();
                // Without the permission, a request is made, and its outcome goes to a
                // LocationPermissionCallback for this fragment.
                permissionHelper.requestLocation(activity, new LocationPermissionCallback(fragment));
            }
        }
    }

    public boolean isLocationAvailable() {
        // The order matters: the session and its location are checked for null before enabled is
        // read. The modules_location resource flag must also be true.
        return ActivaPlayer.instance.sessionHolder.getSession() != null
                && ActivaPlayer.instance.sessionHolder.getSession().location != null
                && ActivaPlayer.instance.sessionHolder.getSession().location.enabled
                && ((ProposalFragment) view).getActivity().getResources().getBoolean(R.bool.modules_location);
    }

    public final void callFeature(String number) {
        // A null or blank number is ignored without any message. Only a false result from
        // callPhone shows one.
        if (number != null && !number.trim().equals("")) {
            boolean result = me.melnedor.base.common.ViewUtils.callPhone(((ProposalFragment) view).getActivity(), number);
            if (!result) {
                DialogUtils.showMessage(((ProposalFragment) view).getActivity(),
                        R.string.view_proposal_call_dont_has_feature);
            }
        }
    }

    public final void openUrl(String url, String name) {
        Bundle bundle = new Bundle();
        // The address and display name reach WebViewFragment under the keys url and name.
        bundle.putString("url", url);
        bundle.putString("name", name);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);
        Navigator navigator = (Navigator) ((ProposalFragment) view).getActivity();
        navigator.replaceFragment(webViewFragment, true, false , 0);
    }

    /**
     * One PreferencesCallback is created per presenter, and its presenter field points back to
     * this instance.
     */
    public TypedRunnable<SharedPreferences, Void> preferencesCallback = new PreferencesCallback();

    /**
     * Handed to PrefsLoadTask, which restores the saved list position through its presenter.
     */
    public class PreferencesCallback implements TypedRunnable<SharedPreferences, Void> {
        public final ProposalPresenter presenter = ProposalPresenter.this;

        @Override
        public void run() {
        }
    }

}
