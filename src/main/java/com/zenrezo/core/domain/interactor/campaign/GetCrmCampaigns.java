/*
 * Fetches CRM campaigns as an Observable of Campaign: build takes the campaign data source from
 * the holder, calls getCrmCampaigns on its rest client's service with that client's clientId, and
 * flat-maps the response through a CampaignJsonMapper built from the same data source.
 */
package com.zenrezo.core.domain.interactor.campaign;

import com.zenrezo.core.data.datasource.campaign.CampaignDataSourceDeps;
import com.zenrezo.core.data.datasource.campaign.CampaignJsonMapper;
import com.zenrezo.core.data.repository.CampaignDataSourceHolder;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.Campaign;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

/**
 * <p>
 *     Get the CRM {@link Campaign} from the API
 * </p>
 */

public class GetCrmCampaigns extends MaybeInteractor<Campaign> {

    public final CampaignDataSourceHolder campaignDataSourceHolder;

    public GetCrmCampaigns(CampaignDataSourceHolder storeHolder, Scheduler mainScheduler, AppContext appContext) {
        super(mainScheduler, appContext);
        this.campaignDataSourceHolder = storeHolder;
    }

    @Override public Observable<Campaign> build() {
        CampaignDataSourceDeps dataSource = campaignDataSourceHolder.campaignDataSource;
        RestClient restClient = dataSource.remote;
        // Unlike the campaign list request, no boolean flag is sent, and the response goes through
        // CampaignJsonMapper rather than CampaignJsonListMapper.
        return restClient.getService().getCrmCampaigns(restClient.clientId).flatMap(new CampaignJsonMapper(dataSource));
    }
}
