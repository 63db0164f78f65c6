/*
 * Captures the generic type List of GeoArea in a TypeToken subclass, so Gson can read such lists.
 */
package com.zenrezo.core.data.parser;

import com.google.gson.reflect.TypeToken;
import com.zenrezo.core.data.rest.entity.GeoArea;

import java.util.List;

public class EntityListTypeToken extends TypeToken<List<GeoArea>> {
    public EntityListTypeToken(EntityMapperHolder mapper) {
    }
}
