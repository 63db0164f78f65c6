package com.zenrezo.core.data.datasource.store;

import com.google.gson.JsonObject;
import com.zenrezo.core.domain.model.Placeholder;

import io.reactivex.functions.Function;

/**
 * Maps one stay record object with parseVisit from the holder's parser.
 */
public class StayRecordMapper implements Function<JsonObject, Placeholder> {

    public final StoreContext holder;

    public StayRecordMapper(StoreContext holder) {
        this.holder = holder;
    }

    @Override
    public Placeholder apply(JsonObject jsonElement) throws Exception {
        return holder.parser.parseVisit(jsonElement);
    }
}
