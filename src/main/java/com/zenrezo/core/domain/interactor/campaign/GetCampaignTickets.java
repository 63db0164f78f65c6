/*
 * Turns a campaign id into an Observable of TimeSlotRecord values: build reads the campaign data
 * source from the holder, asks its remote service for that campaign's tickets and flat-maps the
 * response through a CampaignEntityMapper built from the same data source.
 */
package com.zenrezo.core.domain.interactor.campaign;

import com.zenrezo.core.data.datasource.campaign.CampaignDataSourceDeps;
import com.zenrezo.core.data.datasource.campaign.CampaignEntityMapper;
import com.zenrezo.core.data.repository.CampaignDataSourceHolder;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.TimeSlotRecord;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

/**
 * <p>
 *     Gets the tickets of a campaign from the API
 * </p>
 */

public class GetCampaignTickets extends MaybeInteractor<TimeSlotRecord> {

    public final CampaignDataSourceHolder campaignDataSourceHolder;
    /**
     * Fixed at construction, so every build of one instance requests the same campaign; a new
     * instance is needed to query another campaign.
     */
    public final long campaignId;

    public GetCampaignTickets(long campaignId, CampaignDataSourceHolder storeHolder, Scheduler mainScheduler,
                       AppContext appContext) {
        super(mainScheduler, appContext);
        this.campaignId = campaignId;
        this.campaignDataSourceHolder = storeHolder;
    }

    @Override public Observable<TimeSlotRecord> build() {
        CampaignDataSourceDeps dataSource = campaignDataSourceHolder.campaignDataSource;
        // The id is passed to getTickets unchanged, and the mapper receives the same data source
        // the request came from.
        return dataSource.remote.getService().getTickets(campaignId).flatMap(new CampaignEntityMapper(dataSource));
    }
}
