/*
 * Shows the tickets of one campaign in a list and loads them in the background. newInstance packs
 * the campaign into the arguments, and onCreate reads it back into a ProposalListPresenter.
 * onActivityCreated first fills the list with the campaign and no items, flags the adapter as
 * loading, and starts GetCampaignTickets with a subscriber built on the presenter. hideLoading
 * clears that flag, and showTickets swaps a ticket list into the existing adapter. Both skip their
 * work once onDestroy has dropped the list reference.
 */
package me.melnedor.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.zenrezo.culleredo.R;

import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.adapters.CampaignAdapter2;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.ReadyView;
import me.melnedor.base.model.CampaignInfo;
import me.melnedor.base.model.ScheduledItem;
import me.melnedor.base.presenters.ProposalListPresenter;

import com.zenrezo.core.domain.interactor.campaign.GetCampaignTickets;
import com.zenrezo.core.domain.module.ContactModule;

public class CampaignTicketsFragment extends BaseFragment implements ReadyView {
    /**
     * Set in onCreateView and cleared in onDestroy, so each method that touches it checks for null
     * first.
     */
    public ListView ticketsList;

    public ProposalListPresenter presenter3;

    public static CampaignTicketsFragment newInstance(CampaignInfo campaign) {

        final Bundle arguments = new Bundle();
        // The key must match the one onCreate reads back; without these arguments onCreate has no
        // campaign to give the presenter.
        arguments.putParcelable("campaign", campaign);

        final CampaignTicketsFragment fragment = new CampaignTicketsFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    // RefreshableView

    @Override
    public void showUnexpectedError() {

        DialogUtils.showTitledMessage(getHostActivity(), R.string.error_dialog_title,
                R.string.unexpected_error);
    }

    @Override
    public void showClientError() {

        DialogUtils.showTitledMessage(getHostActivity(), R.string.error_dialog_title,
                R.string.client_error);
    }

    // Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        final CampaignInfo campaign = bundle.getParcelable("campaign");

        // The presenter is built here, before any view exists, and onActivityCreated later reads
        // the campaign back from presenter3.model.
        presenter3 = new ProposalListPresenter(this, campaign);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_tickets, container, false);

        ticketsList = (ListView) view.findViewById(R.id.tickets_list);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Performs an initial population of the user scheduled items

        final CampaignInfo campaign = presenter3.model;

        ((CampaignTicketsFragment) presenter3.view).setTitleText(campaign.campaignCode);
        ((CampaignTicketsFragment) presenter3.view).showTickets(campaign, null);

        // Marks the list as loading until the tickets arrive

        final CampaignTicketsFragment view = (CampaignTicketsFragment) presenter3.view;

        // The earlier showTickets call sets an adapter only when ticketsList was already inflated,
        // so the flag is set only if an adapter is really there.
        if (view.ticketsList != null && view.ticketsList.getAdapter() != null) {

            CampaignAdapter2 userItemsAdapter = (CampaignAdapter2) view.ticketsList.getAdapter();
            // The loading flag stays set until hideLoading clears it; notifyDataSetChanged makes
            // the list redraw with the flag.
            userItemsAdapter.loading = true;
            userItemsAdapter.notifyDataSetChanged();
        }

        final ContactModule module = ActivaPlayer.instance.contactModule;
        final long campaignId = presenter3.model.campaignId;
        final ProposalListPresenter.ProposalItemsSubscriber observer =
                presenter3.new ProposalItemsSubscriber(presenter3.view);
        // Runs the interactor with the repository, scheduler and session of the app-wide contact
        // module; its result goes to the ProposalItemsSubscriber built on presenter3 and its view.
        new GetCampaignTickets(campaignId, module.contactRepository, module.scheduler, module.session)
                .execute(observer);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // With the reference gone, hideLoading and showTickets do nothing if a result arrives
        // after the fragment is destroyed.
        ticketsList = null;
    }

    // View API

    public void hideLoading() {

        if (ticketsList != null && ticketsList.getAdapter() != null) {

            CampaignAdapter2 userItemsAdapter = (CampaignAdapter2) ticketsList.getAdapter();
            userItemsAdapter.loading = false;
            userItemsAdapter.notifyDataSetChanged();
        }
    }

    public void showTickets(CampaignInfo campaign, List<ScheduledItem> items) {

        if (ticketsList != null) {

            // The first call creates the adapter with the given campaign and items (null on the
            // initial call from onActivityCreated); later calls reuse it, replace its campaign and
            // tickets in place and ask the list to redraw.
            if (ticketsList.getAdapter() == null) {

                CampaignAdapter2 userItemsAdapter = new CampaignAdapter2(getHostActivity(), campaign, items);

                ticketsList.setAdapter(userItemsAdapter);

            } else {

                CampaignAdapter2 userItemsAdapter = (CampaignAdapter2) ticketsList.getAdapter();
                userItemsAdapter.campaign = campaign;
                userItemsAdapter.tickets = items;
                userItemsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The duplicate-error callback of ReadyView has no effect on this screen.
     */
    @Override
    public void showDuplicatedError() { }
}
