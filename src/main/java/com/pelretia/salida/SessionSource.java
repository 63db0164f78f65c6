package com.pelretia.salida;

/**
 * Marker interface implemented by {@link StoreProvider}.
 */
public interface SessionSource {
}
