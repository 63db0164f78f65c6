package com.pelretia.salida;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches fetched buildings and narrows them to the ones near the current location.
 */
public class ActiveBuildingsHelper {
    public static ActiveBuildingsHelper instance;

    public Context context;
    public SalidaConfig settings;
    public Location lastLocation;
    public List<BuildingModel> activeBuildings;
    public List<BuildingModel> cachedBuildings;

    public ActiveBuildingsHelper(Context context) {
        this.context = context;
        settings = SalidaConfig.getInstance(context);
    }

    public List<BuildingModel> updateActiveBuildings(List<BuildingModel> buildings, Location location) {
        if (buildings != null && location != null) {
            // The same object, or equal latitude, longitude and accuracy, reuses the previous
            // active set without recomputing.
            boolean sameLocation = location == lastLocation ||
                    (lastLocation != null && location.getLatitude() == lastLocation.getLatitude() &&
                            location.getLongitude() == lastLocation.getLongitude() &&
                            location.getAccuracy() == lastLocation.getAccuracy());
            if (!sameLocation) {
                SldLogger.debug("SLD-InOutBldngHlpr", "Distinct location, calculating new active buildings");
                activeBuildings = findNearBuildings(buildings, location, settings.getMaxSamples());
                lastLocation = location;
            } else {
                SldLogger.debug("SLD-InOutBldngHlpr", "Getting last active buildings");
            }
            return activeBuildings;
        }
        // Null buildings or location give null, not an empty list.
        return null;
    }

    public List<BuildingModel> findNearBuildings(List<BuildingModel> buildings, Location location, float maxSamples) {
        SldLogger.debug("SLD-InOutBldngHlpr", "Activate near buildings: "+buildings);
        List<BuildingModel> result = new ArrayList<>();
        for (BuildingModel building : buildings) {
            boolean insideBuilding;
            // distanceTo uses only the coordinates; provider, accuracy and time here do not affect
            // it.
            Location buildingLocation = new Location("?");
            buildingLocation.setLatitude(building.latitude);
            buildingLocation.setLongitude(building.longitude);
            buildingLocation.setAccuracy(building.radius);
            buildingLocation.setTime(System.currentTimeMillis());
            // Widens the building radius by maxSamples before comparing with distanceTo, which is
            // in meters.
            float buildingRadius = building.radius + maxSamples;
            float locationAccuracy = location.getAccuracy();
            /* Taking note of location accuracy, move the point (user location, radius to target)
               a "locationAccuracy" distance towards the place where the distance between the
               point and the center of the target is minimum. */
            float distanceToTarget = location.distanceTo(buildingLocation);
            if (distanceToTarget <= buildingRadius) {
                insideBuilding = true;
            } else {
                // Example: distance 150, radius 50 plus 20 gives 70 past the edge; accuracy 80
                // counts as inside, 70 does not, since the test is strictly greater.
                float towardsTarget = distanceToTarget - buildingRadius;
                insideBuilding = locationAccuracy > towardsTarget;
            }
            if (insideBuilding) {
                result.add(building);
            }
        }
        SldLogger.debug("SLD-InOutBldngHlpr", "Activated buildings: "+result);
        return result;
    }

    public void loadBuildings(final Location location, String zipCode, boolean isZipCode, final BuildingsCallback2 callback) {
        if(isZipCode){
            if(zipCode == null) return; // If zipcode is null do not get anything
            // Zip code mode does nothing until some activity is recorded; neither early return
            // calls the callback.
            if (LastActivityStore.getInstance(context).getLastActivity() == 0 ) return;
            // The cache is used only when the zip code equals the last saved one; otherwise the
            // new code is saved before fetching.
            if (cachedBuildings != null && zipCode.equals(LocationProviders.getLastZipCode(context))) {
                List<BuildingModel> active = updateActiveBuildings(cachedBuildings, location);
                callback.onBuildingsReady(active, location);
                return;
            }
            else{
                ConcatUtil.newBuilder("getLastZipCode: ").append(LocationProviders.getLastZipCode(context)).toString();
                if(!zipCode.equals(LocationProviders.getLastZipCode(context))) {
                    SldLogger.debug("useZipCodeMode", "Saving last zip_code " + zipCode);
                    context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE).edit()
                            .putString("last_zip_code_saved", zipCode).apply();
                }
            }
        }
        else {
            // Outside zip code mode the first fetched list is reused for every later call.
            if (cachedBuildings != null) {
                List<BuildingModel> active = updateActiveBuildings(cachedBuildings, location);
                callback.onBuildingsReady(active, location);
                return;
            }
        }

        SldLogger.error("SLD", "Getting buildings");
        // On success the whole list is cached and active buildings are recomputed directly,
        // leaving lastLocation unchanged.
        new BuildingsTask(new WifiScanner(context), zipCode, isZipCode).execute(new ApiSubscriber<List<BuildingModel>>() {
            @Override
            public void onNext(List<BuildingModel> buildings) {
                SldLogger.error("SLD", ConcatUtil.newBuilder("Received buildings: ").append(buildings.size()).toString());
                cachedBuildings = buildings;
                activeBuildings = findNearBuildings(buildings, location, settings.getMaxSamples());
                callback.onBuildingsReady(activeBuildings, location);
            }
        });
    }

    //--- DOMAIN INTERFACES ---//

    public interface BuildingsCallback2 {
        void onBuildingsReady(List<BuildingModel> buildings, Location location);
    }
}
