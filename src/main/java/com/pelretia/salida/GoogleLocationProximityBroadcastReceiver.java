package com.pelretia.salida;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.Date;

/**
 * Receives the fused location updates: keeps the location, saves it as an external location when
 * that is enabled, and looks for the buildings around it.
 */
public class GoogleLocationProximityBroadcastReceiver extends BroadcastReceiver {
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (!LocationResult.hasResult(intent)) {
            return;
        }
        Location location = LocationResult.extractResult(intent).getLastLocation();
        if (location == null) {
            return;
        }
        SldLogger.debug("SLD-GglProximity", "Location received: " + location);
        FlowManager.initModule(SalidaGeneratedDatabaseHolder.class);
        BuildingDetector.getInstance(context).lastLocation = location;

        saveExternalLocation(context, location);

        if (ActiveBuildingsHelper.instance == null) {
            ActiveBuildingsHelper.instance = new ActiveBuildingsHelper(context);
        }
        Boolean zipCodeMode = SalidaConfig.getInstance(context).getRemoteConfig().useZipCodeMode;
        ActiveBuildingsHelper.instance.loadBuildings(location, LocationProviders.getLastZipCode(context),
                zipCodeMode != null && zipCodeMode, new ProximityZoneListener(new ProximityListener(this, location)));
    }

    /**
     * At most one saved location per externalLocation.saveMinInterval (one minute by default).
     */
    public final void saveExternalLocation(Context context, Location location) {
        if (ExternalLocationUploader.instance == null) {
            ExternalLocationUploader.instance = new ExternalLocationUploader(context);
        }
        ExternalLocationUploader uploader = ExternalLocationUploader.instance;
        if (!uploader.isEnabled()) {
            return;
        }
        Integer saveMinInterval = uploader.config.getRemoteConfig().externalLocation.saveMinInterval;
        long lastSaved = LocationProviders.getPrefs(context).getLong("last_external_location_saved", -1);
        if (System.currentTimeMillis() - lastSaved <= (saveMinInterval != null ? saveMinInterval : 60000)) {
            return;
        }
        InOutRecord record = new InOutRecord();
        record.type = location.getProvider() != null ? location.getProvider() : "fused";
        record.date = new Date(location.getTime());
        record.source = String.valueOf(location.getLatitude());
        record.network = String.valueOf(location.getLongitude());
        record.accuracy = location.getAccuracy();
        new LocationObservableTask(record, new TrackingHolder()).execute(new SaveExternalLocationSubscriber(uploader, context, record));
    }

    /**
     * The receiver and location that a building search started from.
     */
    public static class ProximityListener implements BuildingDetector.Listener {
        public final GoogleLocationProximityBroadcastReceiver receiver;
        public final Location location;

        public ProximityListener(GoogleLocationProximityBroadcastReceiver receiver, Location location) {
            this.receiver = receiver;
            this.location = location;
        }
    }
}
