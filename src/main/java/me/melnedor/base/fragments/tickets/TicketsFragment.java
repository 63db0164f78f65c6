package me.melnedor.base.fragments.tickets;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.zenrezo.core.domain.interactor.storeticket.DownloadStoreTicketImage;
import com.zenrezo.core.domain.model.UserStoreTicketDomain;
import com.zenrezo.core.domain.module.PreferenceModule;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;
import io.zenrezo.culleredo.R;

import java.io.File;
import java.util.ArrayList;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.fragments.BaseFragment;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.ListenableView;
import me.melnedor.base.presenters.TicketsLoaderPresenter;
import me.melnedor.base.subscribers.SingleSubscriber;
import me.melnedor.base.views.StoreTicketView;

/**
 * The purchase tickets the user has uploaded, with their state; those of one campaign, or all of them
 * for campaign id 0. A tapped row downloads the ticket's photo and opens it.
 */
public class TicketsFragment extends BaseFragment implements ListenableView, ViewEventListener<UserStoreTicketDomain> {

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
        adapter = SmartAdapter.items(tickets).map(UserStoreTicketDomain.class, StoreTicketView.class)
                .listener(this).into(ticketsList);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        campaignId = getArguments() != null ? getArguments().getLong("campaign_id") : 0;
        setTitle(R.string.title_tickets);
        presenter = new TicketsLoaderPresenter(campaignId, this);
    }

    @Override
    public void onViewEvent(int actionId, UserStoreTicketDomain ticket, int position, View view) {
        if (actionId == StoreTicketView.rowHeight && ticket.ticketImage != null) {
            File directory = new File(getContext().getCacheDir(), "tickets");
            directory.mkdirs();
            PreferenceModule storeTicketModule = ActivaPlayer.component.storeTicketModule;
            new DownloadStoreTicketImage(storeTicketModule.preferenceRepository, storeTicketModule.scheduler,
                    storeTicketModule.session, ticket.ticketImage.imageUrl, directory.getPath())
                    .execute(new ImageSubscriber(this));
        }
    }

    public class ImageSubscriber extends SingleSubscriber<String> {

        public ImageSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onNext(String path) {
            if (path != null && getActivity() != null) {
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider",
                        new File(path));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        }
    }
}
