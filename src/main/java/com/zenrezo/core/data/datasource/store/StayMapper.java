/*
 * Maps one JSON object to a Placeholder by delegating to parseVisit on the parser that the holder
 * carries when apply is called.
 */
package com.zenrezo.core.data.datasource.store;

import com.google.gson.JsonObject;
import com.zenrezo.core.domain.model.Placeholder;

import io.reactivex.functions.Function;

public class StayMapper implements Function<JsonObject, Placeholder> {

    public final StoreContext holder;

    public StayMapper(StoreContext holder) {
        this.holder = holder;
    }

    @Override
    public Placeholder apply(JsonObject jsonElement) throws Exception {
        return holder.parser.parseVisit(jsonElement);
    }
}
