/*
 * Lists campaigns and opens a detail screen for the tapped one. onCreate builds a
 * CampaignPresenter around this fragment, onCreateView binds the list, progress bar and empty
 * view, and onActivityCreated shows the loading state and starts a GetCampaigns use case with a
 * CampaignLoadSubscriber built on the presenter's view. Item clicks index the presenter's
 * campaigns list, so that list must hold the campaigns shown before a row is tapped. Navigation
 * from an item or the tickets menu action goes through the host activity as a Navigator.
 */
package me.melnedor.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;
import java.util.List;

import com.zenrezo.core.domain.interactor.campaign.GetCampaigns;
import com.zenrezo.core.domain.model.CampaignTypeDomain;
import com.zenrezo.core.domain.module.ContactModule;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.adapters.CampaignAdapter;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.tickets.TicketsFragment;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.interfaces.PausableLifecycle;
import me.melnedor.base.model.CampaignInfo;
import me.melnedor.base.presenters.CampaignPresenter;

public class CampaignsFragment extends BaseFragment
        implements PausableLifecycle, AdapterView.OnItemClickListener{

    public ListView listView;
    public FrameLayout emptyView;
    public ProgressBar loadingBar;
    public CampaignPresenter presenter;

    @Override
    public void showUnexpectedError() {
        DialogUtils.showTitledMessage(this.getActivity(), R.string.error_dialog_title, R.string.unexpected_error);
    }

    @Override
    public void showClientError() {
        DialogUtils.showTitledMessage(this.getActivity(), R.string.error_dialog_title, R.string.client_error);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CampaignPresenter presenter = this.presenter;
        // presenter.view is cast to CampaignsFragment, so the presenter must hold a view of this
        // type.
        CampaignsFragment view = (CampaignsFragment) presenter.view;
        // Loading state first: progress bar shown, list hidden, until showContent swaps them; the
        // null checks cover views not yet bound.
        if (view.loadingBar != null) {
            view.loadingBar.setVisibility(View.VISIBLE);
        }
        if (view.listView != null) {
            view.listView.setVisibility(View.GONE);
        }
        // With no campaigns on the presenter, only the asynchronous load starts and the screen
        // stays in its loading state here.
        if (presenter.campaigns == null) {
            ContactModule module = ActivaPlayer.component.contactModule;
            CampaignPresenter.CampaignLoadSubscriber observer = presenter.new CampaignLoadSubscriber(presenter.view);
            // The use case takes repository, scheduler and session from the app-wide contact
            // module; execute hands its results to the observer.
            new GetCampaigns(module.contactRepository, module.scheduler, module.session).execute(observer);
        } else {
            // With campaigns already present, a new load is still started, the list is then
            // replaced by an empty one and the loading state ends at once; with size 0 the check
            // below selects the empty view.
            ContactModule module = ActivaPlayer.component.contactModule;
            CampaignPresenter.CampaignLoadSubscriber observer = presenter.new CampaignLoadSubscriber(presenter.view);
            new GetCampaigns(module.contactRepository, module.scheduler, module.session).execute(observer);
            presenter.campaigns = new ArrayList<>();
            ((CampaignsFragment) presenter.view).showContent();
            if (presenter.campaigns.size() > 0) {
                ((CampaignsFragment) presenter.view).showCampaigns(presenter.campaigns);
            } else {
                FrameLayout empty = ((CampaignsFragment) presenter.view).emptyView;
                if (empty != null) {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        }
        // An Integer resource id, so BaseFragment.setTitle takes its Integer branch.
        setTitle(R.string.drawer_boletas);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CampaignPresenter(this);
        // Without this flag onCreateOptionsMenu is not called and the tickets action never
        // appears.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fidelization, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root gets no layout params from container.
        View view = inflater.inflate(R.layout.fragment_campaigns, null);
        listView = (ListView) view.findViewById(R.id.campaigns_list);
        // Row taps reach onItemClick below.
        listView.setOnItemClickListener(this);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);
        emptyView = (FrameLayout) view.findViewById(R.id.no_content);
        return view;
    }

    @Override
    public void onDestroy() {
        // super runs first, which recycles the view tree in BaseFragment; afterwards the list and
        // progress bar references are dropped while emptyView and presenter are kept.
        super.onDestroy();
        listView = null;
        loadingBar = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CampaignPresenter presenter = this.presenter;
        // position indexes the presenter's list directly, so it must match the adapter's order; an
        // index past the end throws IndexOutOfBoundsException.
        CampaignInfo campaign = presenter.campaigns.get(position);
        Fragment fragment = (CampaignsFragment) presenter.view;
        // LOYALTY campaigns open LoyaltyCampaignFragment and every other type opens
        // CampaignTicketsFragment; the host activity must implement Navigator or the cast throws.
        if (campaign.campaignType == CampaignTypeDomain.LOYALTY) {
            ((Navigator) fragment.getActivity()).replaceFragment(LoyaltyCampaignFragment.newInstance(campaign), true, false, 0);
        } else {
            ((Navigator) fragment.getActivity()).replaceFragment(CampaignTicketsFragment.newInstance(campaign), true, false, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_tickets) {
            // Opens the tickets screen with id 0; getContext of an attached fragment is its host
            // activity, which is cast to Navigator.
            TicketsFragment fragment = TicketsFragment.newInstance(new Long(0));
            ((Navigator) getContext()).replaceFragment(fragment, true, false, 0);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Ends the loading state: progress bar gone, list visible.
     */
    public void showContent() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call builds the adapter over the given list; later calls ignore the argument and
     * only call notifyDataSetChanged on the existing adapter.
     */
    public void showCampaigns(List<CampaignInfo> campaigns) {
        // emptyView must already be bound by onCreateView when this runs.
        emptyView.setVisibility(View.GONE);
        if (listView != null) {
            if (listView.getAdapter() == null) {
                CampaignAdapter adapter = new CampaignAdapter(getActivity(), campaigns);
                listView.setAdapter(adapter);
            } else {
                ((CampaignAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
