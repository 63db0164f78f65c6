package com.zenrezo.core.data.datasource.store;

import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

/**
 * Maps one stay record object with parseVisit from the holder's parser, typed only as Object.
 */
public class StayRecordMapper implements Function<JsonObject, Object> {

    public final StoreContext holder;

    public StayRecordMapper(StoreContext holder) {
        this.holder = holder;
    }

    @Override
    public Object apply(JsonObject jsonElement) throws Exception {
        return holder.parser.parseVisit(jsonElement);
    }
}
