package com.zenrezo.core.data.datasource.campaign;

import com.google.gson.JsonArray;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * Each call parses the whole array with source.parser; a null parser throws a
 * NullPointerException.
 */
public class CampaignJsonListMapper implements Function<JsonArray, Object> {

    public final CampaignDataSourceDeps source;

    public CampaignJsonListMapper(CampaignDataSourceDeps deps) {
        this.source = deps;
    }

    @Override
    public Object apply(JsonArray jsonArray) throws Exception {
        return Observable.fromIterable(this.source.parser.parseCampaigns(jsonArray));
    }
}
