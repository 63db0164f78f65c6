package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.repository.SalidaLocationManager;
import com.zenrezo.core.domain.repository.RepositoryCallbacks;

/**
 * Retrieves the current location zone from Salida, or reports no zone when Salida is not set up
 */
public class LocationModule {

    public final RepositoryCallbacks locationRepository;

    public LocationModule(RepositoryCallbacks locationRepository) {
        this.locationRepository = locationRepository;
    }

    /**
     * locationRepository must be a SalidaLocationManager, or the cast throws. Without salida, the
     * callback gets null and 0 at once. Otherwise the callback is stored, and a later call
     * replaces it.
     */
    public void getLocation(RepositoryCallbacks.ResultCallback callback) {
        SalidaLocationManager salidaLocationManager = (SalidaLocationManager) locationRepository;
        if(salidaLocationManager.salida != null){
            salidaLocationManager.zoneCallback = callback;
            salidaLocationManager.salida.getLocationZone(salidaLocationManager);
        } else {
            callback.onResult(null, 0);
        }
    }

}
