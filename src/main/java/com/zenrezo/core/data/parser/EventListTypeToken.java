/*
 * Captures the generic type List<Event>, element type included, so Gson can read it at runtime.
 */
package com.zenrezo.core.data.parser;

import com.google.gson.reflect.TypeToken;
import com.zenrezo.core.data.rest.entity.Event;

import java.util.List;

public class EventListTypeToken extends TypeToken<List<Event>> {
    public EventListTypeToken(SyncParser syncParser) {
    }
}
