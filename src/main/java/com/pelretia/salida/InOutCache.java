package com.pelretia.salida;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide memory cache of the loaded in/out models, by building id.
 */
public class InOutCache {
    public static InOutCache instance;

    public final Map<Long, ApModelStore> memoryCache = new HashMap<>();

    public boolean containsInMemory(long id) {
        return memoryCache.containsKey(id);
    }
}
