/*
 * Serializes a SessionData with Gson into an object holding only id, taken from firstName, and
 * date, taken from lastName. Any other source type fails the SessionData cast with
 * ClassCastException.
 */
package com.zenrezo.core.data.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zenrezo.core.data.rest.entity.SessionData;

import java.lang.reflect.Type;

public class MessageFeedbackSerializer implements JsonSerializer {

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        return toJson((SessionData) src);
    }

    public JsonObject toJson (SessionData entity) {
        JsonObject json = new JsonObject();
        json.addProperty("id", entity.firstName);
        json.addProperty("date", entity.lastName);
        return json;
    }
}
