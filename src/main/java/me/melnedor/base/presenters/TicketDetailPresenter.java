/*
 * Holds the ticket view, an empty ticket and a ticket file. The inner subscriber switches the
 * TicketsPacvFragment into its done state on completion: it shows the done layout, hides the
 * ticket image and data, shades the data view, marks the fragment done and enables its back
 * handler. Finally it deletes the ticket file.
 */
package me.melnedor.base.presenters;

import android.view.View;

import com.zenrezo.core.domain.model.UserStoreTicketDomain;

import io.zenrezo.culleredo.R;

import java.io.File;

import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.tickets.TicketsPacvFragment;
import me.melnedor.base.interfaces.DatedLifecycle;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.subscribers.ResponseSubscriber;

public class TicketDetailPresenter {

    public DatedLifecycle view;

    public UserStoreTicketDomain ticket;
    public File ticketFile;

    public TicketDetailPresenter(DatedLifecycle view, long ticketId) {
        this.view = view;
        // The ticket starts as a fresh, empty domain object.
        this.ticket = new UserStoreTicketDomain();
    }

    public class TicketDetailSubscriber extends ResponseSubscriber {
        public TicketDetailSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onComplete() {
            DialogUtils.dismissProgressDialog();
            TicketsPacvFragment fragment = (TicketsPacvFragment) view;
            DialogUtils.dismissProgressDialog();
            fragment.doneLayout.setVisibility(View.VISIBLE);
            fragment.ticketImageLayout.setVisibility(View.GONE);
            fragment.ticketDataLayout.setVisibility(View.GONE);
            fragment.ticketDataView.setBackgroundColor(fragment.getResources().getColor(R.color.background_shadow));
            fragment.doneShown = true;
            // The back callback is enabled only once the done state is shown.
            fragment.backPressedCallback.setEnabled(true);

            // ticketFile must be assigned before completion; if it is still null this throws
            // NullPointerException.
            ticketFile.delete();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            DialogUtils.dismissProgressDialog();
        }
    }
}
