/*
 * Captures List<String>, element type included, so Gson can read it at runtime.
 */
package com.zenrezo.core.data.parser;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StringListTypeToken extends TypeToken<List<String>> {
    public StringListTypeToken(JsonStringReader jsonStringReader) {
    }
}
