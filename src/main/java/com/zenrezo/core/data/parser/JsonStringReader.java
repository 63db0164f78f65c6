package com.zenrezo.core.data.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads a string field from a json response.
 */
public class JsonStringReader {

    /**
     * If key is absent, get returns null, so getAsString throws NullPointerException.
     */
    public final String getString(String key, JsonObject body) {
        JsonElement token = body.get(key);
        return token.getAsString();
    }

}
