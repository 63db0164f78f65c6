package com.pelretia.salida;

import android.location.Location;

/**
 * Holds the detector, its listener and the triggering location together for the store callback.
 */
public class LocationUpdate implements InOutStoreManager.InOutStoreCallback {

    public final BuildingDetector manager;
    public final BuildingDetector.BuildingListener request;
    public final Location location;

    public LocationUpdate(BuildingDetector manager, BuildingDetector.BuildingListener request, Location location) {
        this.manager = manager;
        this.request = request;
        this.location = location;
    }

}
