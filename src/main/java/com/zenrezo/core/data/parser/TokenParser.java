/*
 * Reads the "token" member of a JSON object and returns it as a string through Gson's getAsString.
 */
package com.zenrezo.core.data.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TokenParser {

    public String getToken(JsonObject body) {

        JsonElement token = body.get("token");
        String result = token.getAsString();

        return result;
    }
}
