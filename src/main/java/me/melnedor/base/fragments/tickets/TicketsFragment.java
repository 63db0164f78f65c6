package me.melnedor.base.fragments.tickets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrezo.core.domain.model.UserStoreTicketDomain;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.zenrezo.culleredo.R;

import java.util.ArrayList;

import me.melnedor.base.fragments.BaseFragment;
import me.melnedor.base.interfaces.ListenableView;
import me.melnedor.base.presenters.TicketsLoaderPresenter;
import me.melnedor.base.views.StoreTicketView;

/**
 * The purchase tickets the user has uploaded, with their state; those of one campaign, or all of them
 * for campaign id 0.
 */
public class TicketsFragment extends BaseFragment implements ListenableView {

    public long campaignId;
    public ArrayList<UserStoreTicketDomain> tickets = new ArrayList<>();
    public ListView ticketsList;
    public MultiAdapter adapter;
    public TicketsLoaderPresenter presenter;

    public static TicketsFragment newInstance(long campaignId) {
        Bundle args = new Bundle();
        args.putLong("campaign_id", campaignId);
        TicketsFragment fragment = new TicketsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tickets, container, false);
        ticketsList = view.findViewById(R.id.tickets_list);
        adapter = SmartAdapter.items(tickets).map(UserStoreTicketDomain.class, StoreTicketView.class).into(ticketsList);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        campaignId = getArguments() != null ? getArguments().getLong("campaign_id") : 0;
        setTitle(R.string.title_tickets);
        presenter = new TicketsLoaderPresenter(campaignId, this);
    }
}
