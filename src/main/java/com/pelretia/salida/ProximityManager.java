/*
 * Holds a context and the SalidaConfig looked up from it, and defines BuildingProximity, a value
 * pairing a building with a distance and an inside flag.
 */
package com.pelretia.salida;

import android.content.Context;

public class ProximityManager {

    public static ProximityManager instance;
    public Context context;
    public SalidaConfig locationStore;

    public ProximityManager(Context context) {
        this.context = context;
        locationStore = SalidaConfig.getInstance(context);
    }

    public static class BuildingProximity {
        public boolean isInside;
        public BuildingModel building;
        public float distance;

        /**
         * Argument order is building, distance, isInside, which differs from the field order.
         */
        public BuildingProximity(BuildingModel building, float distance, boolean isInside) {
            this.isInside = isInside;
            this.distance = distance;
            this.building = building;
        }
    }
}
