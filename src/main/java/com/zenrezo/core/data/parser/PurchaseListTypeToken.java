/*
 * Captures the generic type List<Purchase>, element type included, so Gson can read it at runtime
 * through this subclass.
 */
package com.zenrezo.core.data.parser;

import com.google.gson.reflect.TypeToken;
import com.zenrezo.core.data.rest.entity.Purchase;

import java.util.List;

public class PurchaseListTypeToken extends TypeToken<List<Purchase>> {
    public PurchaseListTypeToken(MapperWrapper mapperWrapper) {
    }
}
