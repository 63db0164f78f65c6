/*
 * Converts one JSON object into an IdPair, putting the numeric "capacity" into userId and
 * "stays_count" into commerceId.
 */
package com.zenrezo.core.data.datasource.store;

import com.google.gson.JsonObject;
import com.zenrezo.core.data.parser.utils.VisitParser;
import com.zenrezo.core.domain.model.IdPair;

import io.reactivex.functions.Function;

public class CapacityMapper implements Function<JsonObject, IdPair> {

    public final StoreContext holder;

    public CapacityMapper(StoreContext holder) {
        this.holder = holder;
    }

    @Override
    public IdPair apply(JsonObject jsonElement) throws Exception {
        IdPair capacity = new IdPair();
        // JsonObject.get returns null for an absent key, so a missing capacity or stays_count
        // makes this call throw and the mapping fail.
        capacity.userId = jsonElement.get("capacity").getAsLong();
        capacity.commerceId = jsonElement.get("stays_count").getAsLong();
        // The timestamp is parsed only to be checked and the result is dropped; a missing or
        // unparsable value is printed and mapping goes on.
        try {
            String updatedAt = jsonElement.get("stays_count_updated_at").getAsString();
            VisitParser.DATE_FORMAT.parse(updatedAt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // id and name are read but not kept
        jsonElement.get("id").getAsLong();
        jsonElement.get("name").getAsString();
        return capacity;
    }
}
