/*
 * Builds the JSON object of a feedback request from a SessionData, through a Gson JsonSerializer
 * nested in this class. serialize casts its source to SessionData, so any other source type fails
 * with ClassCastException. toJson fills four properties, each taken from a differently named
 * entity field.
 */
package com.zenrezo.core.data.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zenrezo.core.data.rest.entity.SessionData;

import java.lang.reflect.Type;

public class FeedbackParser {

    public static class FeedbackSerializer implements JsonSerializer {

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            return toJson((SessionData) src);
        }

        public JsonElement toJson(SessionData entity) {
            JsonObject json = new JsonObject();
            // String.valueOf turns deviceUuid into text whatever its declared type; the other
            // three properties take the fields as they are.
            json.addProperty("feedback_id", String.valueOf(entity.deviceUuid));
            json.addProperty("datetime", entity.lastName);
            json.addProperty("object_id", entity.firstName);
            json.addProperty("feedback_type",    entity.locale);
            return json;
        }
    }
}
