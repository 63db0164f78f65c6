package com.pelretia.salida;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides whether the user is inside one of the active buildings: with the Wi-Fi in/out models of
 * the calibrated ones, and geometrically for the others.
 */
public class BuildingDetector {
    public static BuildingDetector instance;

    public final Context context;
    public Location lastLocation;

    public BuildingDetector(Context context) {
        this.context = context;
    }

    public static BuildingDetector getInstance(Context context) {
        if (instance == null) {
            instance = new BuildingDetector(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static void release() {
        instance = null;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Looks among the active buildings for the one the user is in. Without scan results the last
     * ones the system has are used.
     */
    public void detectBuildings(Location location, List<ScanResult> scans, ProximityListener listener) {
        if (location != null) {
            lastLocation = location;
        }
        List<BuildingModel> buildings = ActiveBuildingsHelper.instance != null ? ActiveBuildingsHelper.instance.activeBuildings : null;
        if (buildings == null || buildings.isEmpty()) {
            SldLogger.debug("SLD-InOutLocum", "No active buildings");
            listener.onNoBuildingDetected(null);
            return;
        }
        if (scans == null) {
            scans = lastScanResults();
        }

        List<Long> calibrated = new ArrayList<>();
        for (BuildingModel building : buildings) {
            if (building.calibrated) {
                calibrated.add(building.id);
            }
        }
        if (calibrated.isEmpty()) {
            detectWithGoogle(location, buildings, listener);
            return;
        }

        if (InOutStoreManager.instance == null) {
            InOutStoreManager.instance = new InOutStoreManager(context);
        }
        new DiskInOutDataSource(new DefaultVisitMarker(context), calibrated).execute(
                new InOutResultSubscriber(InOutStoreManager.instance, new LocationUpdate(this, listener, location), buildings, scans));
    }

    public final List<ScanResult> lastScanResults() {
        List<ScanResult> scans = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            scans = wifiManager.getScanResults();
        } catch (SecurityException e) {
            SldLogger.warn("SLD-InOutLocum", "Can't read scan results: " + e.getMessage());
        }
        return scans != null ? scans : new ArrayList<ScanResult>();
    }

    /**
     * Without Wi-Fi models: the user is in the nearest building whose radius holds the location.
     */
    public void detectWithGoogle(Location location, List<BuildingModel> buildings, BuildingListener listener) {
        BuildingModel inside = null;
        float nearest = Float.MAX_VALUE;
        if (location != null && buildings != null) {
            for (BuildingModel building : buildings) {
                float[] distance = new float[1];
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), building.latitude, building.longitude, distance);
                if (distance[0] <= building.radius && distance[0] < nearest) {
                    nearest = distance[0];
                    inside = building;
                }
            }
        }
        SldLogger.debug("SLD-InOutGoogle", inside != null ? "Detected inside: " + inside : "No detected inside any building");
        if (inside != null) {
            listener.onBuildingDetected(inside);
        } else {
            listener.onNoBuildingDetected(null);
        }
    }

    public interface BuildingListener {
        void onBuildingDetected(BuildingModel building);

        void onNoBuildingDetected(BuildingModel building);
    }

    public interface ProximityListener extends BuildingListener {
    }

    /**
     * Marks the callbacks handed to ProximityZoneListener.
     */
    public interface Listener {
    }
}
