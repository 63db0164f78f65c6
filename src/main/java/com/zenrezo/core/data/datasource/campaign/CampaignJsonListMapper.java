/*
 * Parses a JSON array into campaigns with the shared parser's parseCampaigns and emits each
 * campaign as a separate Observable item, in the order the parser returns them.
 */
package com.zenrezo.core.data.datasource.campaign;

import com.google.gson.JsonArray;
import com.zenrezo.core.domain.model.Campaign;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class CampaignJsonListMapper implements Function<JsonArray, Observable<Campaign>> {

    public final CampaignDataSourceDeps source;

    public CampaignJsonListMapper(CampaignDataSourceDeps deps) {
        this.source = deps;
    }

    @Override
    public Observable<Campaign> apply(JsonArray jsonArray) throws Exception {
        return Observable.fromIterable(this.source.parser.parseCampaigns(jsonArray));
    }
}
