/*
 * Loads store tickets for a TicketsFragment. The constructor shows a loading dialog and starts
 * GetStoreTickets at once: a null id list when ticketId is 0, or a one-element list otherwise. The
 * inner subscriber gathers the non-null tickets it receives. On completion it replaces the
 * fragment's ticket list, notifies the adapter and dismisses the dialog. Because the constructor
 * starts the load, creating the presenter is what triggers the request.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.storeticket.GetStoreTickets;
import com.zenrezo.core.domain.model.UserStoreTicketDomain;
import com.zenrezo.core.domain.module.PreferenceModule;

import java.util.ArrayList;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.tickets.TicketsFragment;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.ListenableView;
import me.melnedor.base.subscribers.SingleSubscriber;

public class TicketsLoaderPresenter {

    public ListenableView view;

    public TicketsLoaderPresenter(long ticketId, ListenableView target) {
        view = target;
        // target must be a TicketsFragment; the dialog is tied to its activity.
        DialogUtils.showLoadingDialog(((TicketsFragment) target).getActivity());

        // An id of 0 takes the branch that passes null instead of an id list.
        if (ticketId == 0) {
            PreferenceModule storeTicketModule = ActivaPlayer.component.storeTicketModule;
            TicketsSubscriber subscriber = new TicketsSubscriber(target);
            new GetStoreTickets(null, storeTicketModule.preferenceRepository, storeTicketModule.scheduler,
                    storeTicketModule.session).execute(subscriber);
        } else {
            // A specific id is wrapped in a one-element list; for example, ticketId 42 requests
            // [42].
            ArrayList<Long> ticketIds = new ArrayList<>();
            ticketIds.add(ticketId);

            PreferenceModule storeTicketModule = ActivaPlayer.component.storeTicketModule;
            TicketsSubscriber subscriber = new TicketsSubscriber(target);
            new GetStoreTickets(ticketIds, storeTicketModule.preferenceRepository, storeTicketModule.scheduler,
                    storeTicketModule.session).execute(subscriber);
        }

    }

    public class TicketsSubscriber extends SingleSubscriber {

        public ArrayList<UserStoreTicketDomain> tickets = new ArrayList<>();

        public TicketsSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onNext(Object data) {
            UserStoreTicketDomain domain = (UserStoreTicketDomain) data;

            // Null emissions are skipped, so they never reach the fragment's list.
            if (domain != null) {
                tickets.add(domain);
            }
        }

        @Override
        public void onComplete() {
            if (tickets == null) {
                tickets = new ArrayList<>();
            }

            TicketsFragment fragment = (TicketsFragment) view;
            // Clearing and then adding replaces the contents but keeps the fragment's same list
            // object, and notifyDataSetChanged then redraws from it.
            fragment.tickets.clear();
            fragment.tickets.addAll(tickets);
            fragment.adapter.notifyDataSetChanged();
            DialogUtils.dismissProgressDialog();
        }

        @Override
        public void onError(final Throwable e) {
            super.onError(e);
        }
    }
}
