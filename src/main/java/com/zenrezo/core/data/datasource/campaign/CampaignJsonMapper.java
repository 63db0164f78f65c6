package com.zenrezo.core.data.datasource.campaign;

import com.google.gson.JsonArray;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * Each call parses the whole array with source.parser; a null parser throws a
 * NullPointerException.
 */
public class CampaignJsonMapper implements Function<JsonArray, Object> {

    public final CampaignDataSourceDeps source;

    public CampaignJsonMapper(CampaignDataSourceDeps source) {
        this.source = source;
    }

    @Override
    public Object apply(JsonArray jsonArray) throws Exception {
        return Observable.fromIterable(this.source.parser.parseCampaigns(jsonArray));
    }
}
