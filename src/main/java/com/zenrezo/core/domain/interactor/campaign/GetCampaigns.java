/*
 * Fetches campaigns as an Observable of Campaign: build takes the campaign data source from the
 * holder, calls getCampaigns on its rest client's service with a true flag and the client's own
 * clientId, and flat-maps the response through a CampaignJsonListMapper that shares that data
 * source.
 */
package com.zenrezo.core.domain.interactor.campaign;

import com.zenrezo.core.data.datasource.campaign.CampaignDataSourceDeps;
import com.zenrezo.core.data.datasource.campaign.CampaignJsonListMapper;
import com.zenrezo.core.data.repository.CampaignDataSourceHolder;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.Campaign;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

/**
 * <p>
 *     Get the list of {@link Campaign} from the API
 * </p>
 */

public class GetCampaigns extends MaybeInteractor<Campaign> {

    public final CampaignDataSourceHolder campaignDataSourceHolder;

    public GetCampaigns(CampaignDataSourceHolder storeHolder, Scheduler mainScheduler, AppContext appContext) {
        super(mainScheduler, appContext);
        this.campaignDataSourceHolder = storeHolder;
    }

    @Override public Observable<Campaign> build() {
        CampaignDataSourceDeps dataSource = campaignDataSourceHolder.campaignDataSource;
        RestClient restClient = dataSource.remote;
        // The clientId is read from the same RestClient that makes the call, so the request
        // carries the id of whichever client the data source holds when build runs.
        return restClient.getService().getCampaigns(true, restClient.clientId).flatMap(new CampaignJsonListMapper(dataSource));
    }
}
