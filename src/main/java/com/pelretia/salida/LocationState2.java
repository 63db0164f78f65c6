package com.pelretia.salida;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.Date;
import java.util.List;

/**
 * Base of the states of LocationStateMachine. Events do nothing unless a state overrides them. The
 * run timers are kept in machine.wifiMonitor and persisted in prefs; a cached 0 means "not read
 * yet" and Long.MIN_VALUE means "no run started".
 */
public abstract class LocationState2 {
    public LocationStateMachine machine;
    public Date stateEntryTime;

    public LocationState2(LocationStateMachine machine) {
        this.machine = machine;
    }

    public abstract LocationState getState();

    public void enter() {
    }

    public void exit() {
    }

    public void onOutLocal() {
    }

    public void onEntered() {
    }

    public void onReentered() {
    }

    public void onInLocalNewBuilding() {
    }

    public void onInGoogle() {
    }

    public void onOutGoogle() {
    }

    /**
     * A restored state keeps its saved entry time; a new one is stamped now.
     */
    public void recordEntryTime() {
        if (stateEntryTime == null) {
            stateEntryTime = new Date();
        }
        SldLogger.debug("SLD-LocationStateMachn", getState().name() + " entered at " + stateEntryTime);
    }

    public final void logTransition(String action) {
        SldLogger.debug("SLD-LocationStateMachn", "[" + getState().name() + "] " + action);
    }

    public final void logWifiEvent(String state) {
        SldLogger.debug("SLD-WifiWrapper", "Wifi event in state " + state);
    }

    public final void setAroundFirstOutTime(long time) {
        machine.wifiMonitor.aroundFirstOutTime = time;
        machine.wifiMonitor.prefs.edit().putLong("around_first_out_time", time).apply();
    }

    public final void setNearFirstInTime(long time) {
        machine.wifiMonitor.nearFirstInTime = time;
        machine.wifiMonitor.prefs.edit().putLong("near_first_in_time", time).apply();
    }

    public final void setNearFirstOutTime(long time) {
        machine.wifiMonitor.nearFirstOutTime = time;
        machine.wifiMonitor.prefs.edit().putLong("near_first_out_time", time).apply();
    }

    public final long getTrackingFirstOutTime() {
        if (machine.wifiMonitor.trackingFirstOutTime == 0L) {
            machine.wifiMonitor.trackingFirstOutTime = machine.wifiMonitor.prefs.getLong("tracking_first_out_time", Long.MIN_VALUE);
        }
        return machine.wifiMonitor.trackingFirstOutTime;
    }

    public final void setTrackingFirstOutTime(long time) {
        machine.wifiMonitor.trackingFirstOutTime = time;
        machine.wifiMonitor.prefs.edit().putLong("tracking_first_out_time", time).apply();
    }

    public final long getTrackingFirstNewbuildingTime() {
        if (machine.wifiMonitor.trackingFirstNewbuildingTime == 0L) {
            machine.wifiMonitor.trackingFirstNewbuildingTime = machine.wifiMonitor.prefs.getLong("tracking_first_newbuilding_time", Long.MIN_VALUE);
        }
        return machine.wifiMonitor.trackingFirstNewbuildingTime;
    }

    public final void setTrackingFirstNewbuildingTime(long time) {
        machine.wifiMonitor.trackingFirstNewbuildingTime = time;
        machine.wifiMonitor.prefs.edit().putLong("tracking_first_newbuilding_time", time).apply();
    }

    /**
     * Stores the last Wi-Fi scan as samples of the open tracking session, if there is one.
     */
    public void processScanResults() {
        WifiManager wifiManager = (WifiManager) machine.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scans;
        try {
            scans = wifiManager.getScanResults();
        } catch (SecurityException e) {
            SldLogger.warn("SLD-WifiWrapper", "Can't read scan results: " + e.getMessage());
            return;
        }
        machine.locationRepository.saveSamples(scans);
    }

    public boolean isTrackingInForeground() {
        return DeviceStatus.isAppInForeground(machine.context);
    }

    /**
     * Opens or joins the tracking session of the current building and reports it as IN, unless the
     * user was already tracked there.
     */
    public void initTracking() {
        BuildingModel building = machine.eventLogger.getCurrentBuilding();
        if (building == null) {
            building = machine.eventLogger.getLastBuilding();
        }
        if (building != null) {
            boolean alreadyIn = building.equals(machine.locationRepository.lastLocatedBuilding) && machine.locationRepository.isTracking();
            machine.locationRepository.resolveSession(building);
            if (!alreadyIn) {
                machine.locationRepository.notifyListeners(machine.context, building);
            }
        }
    }

    @Override
    public String toString() {
        return getState().name() + " since " + stateEntryTime;
    }
}
