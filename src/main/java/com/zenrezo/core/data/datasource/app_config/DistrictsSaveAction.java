/*
 * Stores a districts JSON array as raw text under the same key name DistrictsLoadCallable reads,
 * then notifies the districts listener if one is set.
 */
package com.zenrezo.core.data.datasource.app_config;

import com.google.gson.JsonArray;
import com.zenrezo.core.data.parser.RemoteImageResolver;

public class DistrictsSaveAction implements io.reactivex.functions.Action {

    public final ConfigSourceDependencies holder;
    public final JsonArray districts;

    public DistrictsSaveAction(ConfigSourceDependencies holder, JsonArray districts) {
        this.holder = holder;
        this.districts = districts;
    }

    @Override
    public void run() {
        RemoteImageResolver parser = holder.parser;
        // The array is saved exactly as received, with no checks on its content.
        parser.entityQuery.preferences.edit().putString("disctricts", districts.toString()).apply();
        if (parser.districtsListener != null) {
            parser.districtsListener.notifyChanged();
        }
    }
}
