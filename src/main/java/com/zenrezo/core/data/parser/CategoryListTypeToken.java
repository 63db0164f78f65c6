/*
 * Captures the generic type List<Category>, element type included, so Gson can read it at runtime.
 */
package com.zenrezo.core.data.parser;

import com.google.gson.reflect.TypeToken;
import com.zenrezo.core.data.rest.entity.Category;

import java.util.List;

public class CategoryListTypeToken extends TypeToken<List<Category>> {
    public CategoryListTypeToken(SyncParser syncParser) {
    }
}
