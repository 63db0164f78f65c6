package com.pelretia.salida;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;

import java.util.Date;

public class LocationHandler {

    public final Context context;

    /**
     * The first context passed is kept for the life of the process.
     */
    public static LocationHandler instance;
    public LocationHandler(Context context) {
        this.context = context;
        SalidaConfig.getInstance(context);
    }

    public static LocationHandler getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHandler(context);
        }
        return instance;
    }


    /**
     * Handle location event reported by the provider while the app is in the foreground.
     * It will keep track of this location event by saving it as a location record.
     * @param location The {@link Location} as provided by the Location Provider
     * @param building The {@link BuildingModel} matching the {@link Location}, or null
     */
    public void handleLocation(Location location, BuildingModel building) {
        // A missing enabled flag in the remote config disables location handling.
        SalidaConfig config = SalidaConfig.getInstance(context);
        boolean isLocationEnabled;
        if (config.getRemoteConfig().foregroundLocation.active != null) {
            isLocationEnabled = config.getRemoteConfig().foregroundLocation.active;
        } else {
            isLocationEnabled = false;
        }

        if (isLocationEnabled) {
            // only while the app is in the foreground or visible
            ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(myProcess);
            boolean isForegroundApp = myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;

            if (isForegroundApp) {
                LocationState currentState = LocalizationStateMachine.getInstance(context).stateMachine.stateMachine.currentState.getState();
                // The session is resolved and visits sent only when tracking is off or the state
                // machine is in neither tracking state.
                if (!TrackingManager.getInstance(context).isTracking() ||
                        (currentState != LocationState.TRACKING && currentState != LocationState.TRACKING_FOREGROUND)) {

                    // Without a matching building there is no session to resolve.
                    if (building != null) {
                        // resolve session
                        TrackingManager.getInstance(context).resolveSession(building);
                        // send visits
                        TrackingManager.getInstance(context).sendVisits(false);

                        // save last building in app
                        LocationProviders.saveInsideBuilding(context, new Building(building));
                    }
                }

                if (building != null) {
                    LocationProviders.saveInsideBuilding(context, new Building(building));
                }
                LocationRecord locationRecord = new LocationRecord();
                locationRecord.timestamp = new Date();
                locationRecord.latitude = String.valueOf(location.getLatitude());
                locationRecord.longitude = String.valueOf(location.getLongitude());
                locationRecord.accuracy = location.getAccuracy();
                // No matching building leaves buildingId null; the record is still saved.
                locationRecord.buildingId = building == null ? null : building.id;

                // Creates the shared record store on first use.
                if (AppServices.instance == null) {
                    AppServices.instance = new AppServices(context);
                }
                AppServices recordStore = AppServices.instance;
                ObservableTask processFile = new ProcessFileTask(recordStore, locationRecord);
                // Saving is asynchronous; this method returns before the record is written.
                processFile.execute(new LocationSaveSubscriber());
            }
        }
    }
}
