/*
 * Collects time-slot records, emitted one at a time, into ScheduledItem objects. On completion it
 * hides the loading state and passes the campaign model with the collected items to the view. On
 * error it runs the base handling and then only hides loading. The view is cast to
 * CampaignTicketsFragment, so it must be that fragment.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.model.TimeSlotRecord;

import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.fragments.CampaignTicketsFragment;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.ReadyView;
import me.melnedor.base.model.CampaignInfo;
import me.melnedor.base.model.ScheduledItem;
import me.melnedor.base.subscribers.SingleSubscriber;

public class ProposalListPresenter {

    public ReadyView view;
    public CampaignInfo model;

    public ProposalListPresenter(ReadyView view, CampaignInfo model) {
        this.view = view;
        this.model = model;
    }

    public class ProposalItemsSubscriber extends SingleSubscriber {
        /**
         * Items build up across onNext calls and are never cleared, so each subscriber instance
         * should serve one run.
         */
        public List<ScheduledItem> items = new ArrayList<>();

        public ProposalItemsSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onNext(Object data) {
            // Each emission must be a TimeSlotRecord, or the cast throws.
            TimeSlotRecord timeSlotData = (TimeSlotRecord) data;

            ScheduledItem item = new ScheduledItem();
            long id = timeSlotData.slotId;
            item.itemName = timeSlotData.label;
            item.dueDate = timeSlotData.slotDate;
            items.add(item);
        }

        /**
         * Loading is hidden before the tickets are shown, so the list appears without the spinner
         * over it.
         */
        @Override
        public void onComplete() {
            ((CampaignTicketsFragment) view).hideLoading();
            ((CampaignTicketsFragment) view).showTickets(model, items);
        }

        @Override
        public void onError(final Throwable e) {
            super.onError(e);

            ((CampaignTicketsFragment) view).hideLoading();
        }
    }
}
