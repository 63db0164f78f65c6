/*
 * Emits the campaigns that the shared parser's parseCampaigns builds from a JSON array, one
 * Observable item per campaign and in the parser's order.
 */
package com.zenrezo.core.data.datasource.campaign;

import com.google.gson.JsonArray;
import com.zenrezo.core.domain.model.Campaign;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class CampaignJsonMapper implements Function<JsonArray, Observable<Campaign>> {

    public final CampaignDataSourceDeps source;

    public CampaignJsonMapper(CampaignDataSourceDeps source) {
        this.source = source;
    }

    @Override
    public Observable<Campaign> apply(JsonArray jsonArray) throws Exception {
        return Observable.fromIterable(this.source.parser.parseCampaigns(jsonArray));
    }
}
