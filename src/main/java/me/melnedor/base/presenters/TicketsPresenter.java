/*
 * Loads CRM campaigns and fills the commerce list fragment with the rules of one campaign. The
 * constructor shows the progress indicator and starts the request at once. The subscriber picks
 * the campaign with the matching id and toggles either the empty view or the list. It then fills a
 * reused or new ShopAdapter with either the filtered shops or all rules, sorted first.
 */
package me.melnedor.base.presenters;

import android.view.View;

import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.adapters.ShopAdapter;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.tickets.CommercesListFragment;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.ScrollableView;
import me.melnedor.base.subscribers.SingleSubscriber;
import com.zenrezo.core.data.rest.entity.CommerceSummary;
import com.zenrezo.core.domain.interactor.campaign.GetCrmCampaigns;
import com.zenrezo.core.domain.model.Campaign;
import com.zenrezo.core.domain.module.ContactModule;

public class TicketsPresenter {
    public ScrollableView view;
    /**
     * Id of the only campaign whose rules are displayed.
     */
    public long campaignId;

    public TicketsPresenter(ScrollableView view, long campaignId) {
        this.view = view;
        this.campaignId = campaignId;

        // The view must be a CommercesListFragment; for any other ScrollableView this cast fails
        // before the request starts.
        CommercesListFragment fragment = (CommercesListFragment) view;
        fragment.showProgress();
        ContactModule feedbackModule = ActivaPlayer.coreRegistry.feedbackModule;
        TicketsSubscriber subscriber = new TicketsSubscriber(fragment);
        new GetCrmCampaigns(feedbackModule.contactRepository, feedbackModule.scheduler, feedbackModule.session)
                .execute(subscriber);
    }

    public class TicketsSubscriber extends SingleSubscriber {

        public TicketsSubscriber(Lifecycle view) {
            super(view);
        }

        @Override
        public void onNext(Object object) {
            Campaign campaign = (Campaign) object;
            // Only the campaign whose id equals campaignId is shown; other campaigns only dismiss
            // the progress dialog below.
            if (campaign.id == campaignId) {
                List<CommerceSummary> rules = campaign.rules;
                CommercesListFragment fragment = (CommercesListFragment) TicketsPresenter.this.view;
                // A fragment that is no longer added is left untouched, so a late response does
                // not write into its views.
                if (fragment.isAdded()) {
                    DialogUtils.dismissProgressDialog();
                    // A null rule list changes no view, while an empty one shows the no-content
                    // view and hides the list.
                    if (rules != null) {
                        if (rules.isEmpty()) {
                            fragment.noContent.setVisibility(View.VISIBLE);
                            fragment.commercesList.setVisibility(View.GONE);
                        } else {
                            fragment.noContent.setVisibility(View.GONE);
                            fragment.commercesList.setVisibility(View.VISIBLE);
                            // shops always receives the full rule list, even when the filtered
                            // list is what gets shown.
                            fragment.shops = rules;
                            // An adapter already set on the list is reused and stored on the
                            // fragment; otherwise a new one is created and attached. Repeated
                            // emissions therefore never stack adapters.
                            if (fragment.commercesList.getAdapter() != null) {
                                fragment.adapter = (ShopAdapter) fragment.commercesList.getAdapter();
                            } else {
                                ShopAdapter adapter = fragment.adapter = new ShopAdapter(fragment.getActivity());
                                fragment.commercesList.setAdapter(adapter);
                            }
                            // While filtering, the adapter shows filteredShops. This response does
                            // not rebuild that list, so the existing filter result is sorted and
                            // shown.
                            if (fragment.filtering) {
                                fragment.sortShops(fragment.filteredShops);
                                ShopAdapter adapter = fragment.adapter;
                                adapter.shops = fragment.filteredShops;
                                adapter.notifyDataSetChanged();
                            } else {
                                fragment.sortShops(rules);
                                ShopAdapter adapter = fragment.adapter;
                                adapter.shops = rules;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            // Also reached when the fragment was detached or the rules were null, so the indicator
            // never stays open for the matching campaign.
            DialogUtils.dismissProgressDialog();
        }

        @Override
        public void onError(Throwable e) {
            // The base subscriber handles the error before the progress dialog closes.
            super.onError(e);
            DialogUtils.dismissProgressDialog();
        }
    }

}
