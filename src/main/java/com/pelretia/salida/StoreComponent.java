package com.pelretia.salida;

/**
 * Marker interface implemented by {@link SalidaComponent}.
 */
public interface StoreComponent {
}
