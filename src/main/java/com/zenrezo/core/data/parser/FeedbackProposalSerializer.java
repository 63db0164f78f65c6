/*
 * Serializes a SessionData with Gson into a proposal feedback object. It carries id and date, plus
 * one optional flag chosen by the entity's version. serialize casts its source to SessionData, so
 * any other source type fails with ClassCastException.
 */
package com.zenrezo.core.data.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zenrezo.core.data.rest.entity.SessionData;

import java.lang.reflect.Type;

public class FeedbackProposalSerializer implements JsonSerializer {

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        return toJson((SessionData) src);
    }

    public JsonObject toJson (SessionData entity) {
        JsonObject json = new JsonObject();
        json.addProperty("id", entity.firstName);
        json.addProperty("date", entity.lastName);

        // Version 1 adds "liked": true and version 2 adds "disliked": true. Any other value adds
        // neither flag, so the object holds only id and date.
        if (entity.version == 1) {
            json.addProperty("liked", true);
        } else if (entity.version == 2) {
            json.addProperty("disliked", true);
        }
        return json;
    }
}
