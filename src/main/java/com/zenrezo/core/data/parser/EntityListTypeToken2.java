/*
 * Captures the generic type List<Commerce>, element type included, so Gson can read it at runtime.
 */
package com.zenrezo.core.data.parser;

import com.google.gson.reflect.TypeToken;
import com.zenrezo.core.data.rest.entity.Commerce;

import java.util.List;

public class EntityListTypeToken2 extends TypeToken<List<Commerce>> {
    public EntityListTypeToken2(SyncParser syncParser) {
    }
}
