/*
 * Collects campaigns streamed to a single-value subscriber into CampaignInfo entries and, once the
 * stream completes, shows the stamp list for the campaign the fragment displays. ListSubscriber is
 * an inner class so that it writes into the outer presenter's items list. The view passed to the
 * presenter must be a LoyaltyCampaignFragment, because onComplete casts it.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.model.Campaign;

import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.adapters.StampsAdapter;
import me.melnedor.base.fragments.LoyaltyCampaignFragment;
import me.melnedor.base.interfaces.ClickableView;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.model.CampaignInfo;
import me.melnedor.base.model.mapper.OfferMapper;
import me.melnedor.base.subscribers.SingleSubscriber;

public class ListPresenter {

	public ClickableView view;
	/**
	 * Created lazily on the first emission and never cleared here, so reusing this presenter for
	 * another load appends to the earlier entries.
	 */
	public List<CampaignInfo> items;

    public CampaignInfo selected;

    public ListPresenter(ClickableView view, CampaignInfo selected) {
		this.view = view;
        this.selected = selected;
	}

    public class ListSubscriber extends SingleSubscriber {

        public ListSubscriber(Lifecycle view) {
            super(view);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onNext(Object value) {
            Campaign campaign = (Campaign) value;

            if (ListPresenter.this.items == null) {
                ListPresenter.this.items = new ArrayList<>();
            }
            ListPresenter.this.items.add(new OfferMapper().toOffer(campaign));
        }

        @Override
        public void onComplete() {

            // Guards the size check when the stream completed without any emission; an empty list
            // leaves the fragment, including its refresh indicator, untouched.
            if (items == null) {
                items = new ArrayList<>();
            }

            if(items.size() > 0){

                ClickableView cv = ListPresenter.this.view;
                List<CampaignInfo> ci = ListPresenter.this.items;

                LoyaltyCampaignFragment fragment = (LoyaltyCampaignFragment) cv;
                // Show the entries of the selected campaign
                for (CampaignInfo info : ci) {
                    // Every match builds and installs a new adapter, so with duplicate campaign
                    // ids the last matching entry is the one shown.
                    if (info.campaignId == fragment.campaign.campaignId) {
                        StampsAdapter adapter = fragment.rewardAdapter = new StampsAdapter(fragment.getContext(), info.itemCount, info.sortOrder);
                        fragment.recyclerView.setAdapter(adapter);
                        fragment.refreshLayout.setRefreshing(false);
                    }
                }

            }

        }
    }
}
