package com.zenrezo.core.data.repository;

import com.zenrezo.core.domain.repository.RepositoryCallbacks;

/**
 * Error callback of SalidaLocationManager: its owner's ready flag follows the Salida instance,
 * set when one is created and cleared on any error.
 */
public class SalidaErrorCallback implements RepositoryCallbacks.ErrorCallback {
    public Readiness owner;

    public SalidaErrorCallback(Readiness owner) {
        this.owner = owner;
    }

    public static class Readiness {
        public boolean ready;
    }
}
