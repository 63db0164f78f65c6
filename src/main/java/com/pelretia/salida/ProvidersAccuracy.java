package com.pelretia.salida;

/**
 * Stored by name under "provider_accuracy".
 */
public enum ProvidersAccuracy {
    BEST, NORMAL, LOW_INDOOR, NONE
}
