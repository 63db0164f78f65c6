/*
 * Loads campaigns for a CampaignsFragment in two stages that share the campaigns list.
 * CampaignLoadSubscriber appends every campaign it receives. Once that stream completes, it starts
 * GetCrmCampaigns with an inner subscriber that appends only loyalty campaigns whose id is not yet
 * in the list. When the second stream completes, the fragment shows the list, or its empty view if
 * nothing arrived. The list stays null until the first item arrives, and view must be a
 * CampaignsFragment for every cast here.
 */
package me.melnedor.base.presenters;

import android.view.View;
import android.widget.FrameLayout;

import com.zenrezo.core.domain.interactor.campaign.GetCrmCampaigns;
import com.zenrezo.core.domain.model.Campaign;
import com.zenrezo.core.domain.model.CampaignTypeDomain;
import com.zenrezo.core.domain.module.ContactModule;

import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.fragments.CampaignsFragment;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.PausableLifecycle;
import me.melnedor.base.model.CampaignInfo;
import me.melnedor.base.model.mapper.OfferMapper;
import me.melnedor.base.subscribers.SingleSubscriber;

/**
 * Presenter which loads the campaigns shown by a {@link CampaignsFragment}.
 */
public class CampaignPresenter {

    /**
     * View to be managed by this Presenter.
     */
    public PausableLifecycle view;

    /**
     * Internal collection which stores the loaded campaigns.
     */
    public List<CampaignInfo> campaigns;

    /**
     * Initialize Presenter with a View.
     *
     * @param view View used to render campaigns
     */
    public CampaignPresenter(PausableLifecycle view) {
        this.view = view;
    }

    /**
     * Internal subscriber which collects the campaigns and, once done, loads the loyalty
     * campaigns, skipping those already collected.
     *
     */
    public class CampaignLoadSubscriber extends SingleSubscriber {

        public CampaignLoadSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onComplete() {

            // The repository, scheduler and session for the second query come from the global
            // module factory, so it must be set up before this runs.
            ContactModule contactModule = ActivaPlayer.moduleFactory.contactModule;
            SingleSubscriber directionsSubscriber = new SingleSubscriber(view) {

                @Override
                public void onComplete() {
                    ((CampaignsFragment) view).showContent();

                    // Null here means neither stage emitted any campaign.
                    if (campaigns == null) {
                        // no campaigns where found, create a blank list
                        campaigns = new ArrayList<>();
                    }
                    if (campaigns.size() > 0) {
                        // if any campaigns are present, render them, if not
                        // then show the empty view
                        ((CampaignsFragment) view).showCampaigns(campaigns);
                    } else {
                        // The empty view may be null, so it is only made visible when present.
                        FrameLayout empty = ((CampaignsFragment) view).emptyView;
                        if (empty != null) {
                            empty.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onNext(Object authenticationResponseObject) {
                    Campaign model = (Campaign) authenticationResponseObject;
                    // Non-loyalty campaigns from the second stage are dropped; if the list is
                    // still null, the first loyalty campaign is added without any check.
                    if (model.type == CampaignTypeDomain.LOYALTY) {
                        if (campaigns == null) {
                            campaigns = new ArrayList<>();
                            campaigns.add(new OfferMapper().toOffer(model));
                        } else {
                            boolean matched = false;
                            // Linear scan over the list: with ids 5 and 7 present, a loyalty
                            // campaign with id 7 is skipped and one with id 9 is appended.
                            for (CampaignInfo activePromotion : campaigns) {
                                if (activePromotion.campaignId == model.id) {
                                    matched = true;
                                }
                            }
                            if (!matched) {
                                campaigns.add(new OfferMapper().toOffer(model));
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ((CampaignsFragment) view).showUnexpectedError();
                }

            };

            // The second query starts only after the first stream completes, so the duplicate
            // check sees every campaign from the first stage.
            new GetCrmCampaigns(contactModule.contactRepository,
                    contactModule.scheduler, contactModule.session)
                    .execute(directionsSubscriber);
        }

        @Override
        public void onError(Throwable e) {
            // A first-stage failure never starts the second query, so only the loading state is
            // cleared and nothing is rendered.
            super.onError(e);
            ((CampaignsFragment) view).showContent();
        }

        @Override
        public void onNext(Object authenticationResponseObject) {
            // Stage one keeps every campaign, with no type filter or duplicate check.
            Campaign model = (Campaign) authenticationResponseObject;
            if (campaigns == null) {
                campaigns = new ArrayList<>();
            }
            campaigns.add(new OfferMapper().toOffer(model));
        }

    }


}
