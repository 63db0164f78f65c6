/*
 * Holds the current location state and its collaborators, saving the state name and the time it
 * was entered in SharedPreferences so it survives restarts. The constructor restores the saved
 * state (OUTSIDE by default), wraps it in a LocationState2 through LocationProviders.createMonitor
 * and runs its entry hooks. updateLocationState turns a LocationState into a LocationState2 and
 * switches to it through changeState. It then stores the resulting name in the task manager and
 * its preferences and has the task manager update its interval. resetState clears the stored
 * buildings and moves to AROUND.
 */
package com.pelretia.salida;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class LocationStateMachine {

    public final Context context;
    public final SharedPreferences preferences;
    public final InOutWifiWrapper wifiWrapper;
    public final TrackingManager locationRepository;
    public final BuildingStateStore eventLogger;
    public final PreferenceTimestamps wifiMonitor;
    public final LocationTaskManager2 stateStore;
    public final Thresholds thresholds;

    public LocationState2 currentState;

    public LocationStateMachine( Context context, SharedPreferences preferences, InOutWifiWrapper wifiWrapper, TrackingManager locationRepository, BuildingStateStore eventLogger, PreferenceTimestamps wifiMonitor, LocationTaskManager2 stateStore, DeviceStatus appStatus, Thresholds thresholds ) {
        // Every collaborator except context, appStatus and thresholds is required; appStatus is
        // accepted but not stored.
        if ( preferences == null || wifiWrapper == null | locationRepository == null || eventLogger == null || wifiMonitor == null || stateStore == null ) {
            throw new IllegalArgumentException( "Params can not be null" );
        }

        this.context = context;
        this.preferences = preferences;
        this.wifiWrapper = wifiWrapper;
        this.locationRepository = locationRepository;
        this.eventLogger = eventLogger;
        this.wifiMonitor = wifiMonitor;
        this.stateStore = stateStore;
        this.thresholds = thresholds;

        // A saved name that matches no LocationState makes valueOf throw IllegalArgumentException,
        // so stored names must stay in step with the enum.
        LocationState stickyState = LocationState.valueOf(preferences.getString("previous_location_state", LocationState.OUTSIDE.name()));

        SldLogger.debug( "SLD-LocationStateMachn", ConcatUtil.newBuilder( "Initialized StateMachine to state " )
                        .append( stickyState.toString() )
                        .toString() );

        SldLogger.error( "SLD", "Init STM" );

        // -1 marks a missing date; on first run the current time is saved, so later restores see
        // the same entry time.
        long stickyDate = preferences.getLong("previous_location_state_date", -1);
        if (stickyDate == -1) {
            stickyDate = System.currentTimeMillis();
            preferences.edit().putLong("previous_location_state_date", stickyDate).apply();
        }
        Date delay = new Date(stickyDate);
        // The restored state receives the saved entry date, while states created in
        // updateLocationState receive null.
        currentState = LocationProviders.createMonitor(stickyState,this,delay);
        // Entry time and onReentered run here without going through changeState, so restoring does
        // not rewrite the saved state or date.
        currentState.recordEntryTime();
        currentState.onReentered();
    }

    public void updateLocationState(LocationState newState) {
        if (newState == null) {
            return;
        }

        SldLogger.error("SLD",newState.name());

        LocationState2 internalState = LocationProviders.createMonitor(newState,this,null);
        changeState(internalState);

        LocationTaskManager2 updater = this.stateStore;
        // This name always equals newState's, because changeState keeps the old object only when
        // both hold the same enum value.
        String state = currentState.getState().name();

        SldLogger.debug("SLD-GglLocation", "New location state received: " + state);
        SldLogger.error("SLD", "New location state received");
        // The field and the last_loc_state preference are both set before updateInterval, which
        // receives the priority, this state name and whether the app is in the foreground.
        updater.lastLocState = state;
        LocationProviders.getPrefs(updater.context).edit().putString("last_loc_state", state).apply();
        updater.updateInterval(updater.priority, updater.lastLocState, DeviceStatus.isAppInForeground(updater.context));
    }

    public void changeState(LocationState2 newState) {
        // A transition happens when there is no state yet or the enum values differ. TRACKING to
        // TRACKING only logs an update, while TRACKING to BREAK replaces the object, records the
        // entry time and saves the new name with the current time.
        if (currentState == null || (currentState.getState() != newState.getState())) {

            String prevState = null;
            if (currentState != null) {
                // The outgoing state's onEntered hook runs before that state is replaced.
                currentState.onEntered();
                prevState = currentState.getState().name();
            }

            SldLogger.debug("SLD-LocationStateMachn",ConcatUtil.newBuilder("Changed state")
                    .append((prevState == null) ? "" : ConcatUtil.concatTwo(" from ",prevState))
                    .append(" to ")
                    .append(newState.getState().name()).toString());

            currentState = newState;
            newState.recordEntryTime();
            preferences.edit().putString("previous_location_state", newState.getState().name())
                    .putLong("previous_location_state_date", System.currentTimeMillis())
                    .apply();
        } else {
            SldLogger.debug("SLD-LocationStateMachn",ConcatUtil.newBuilder("Updated state ").append(newState.getState().name()).toString());
        }

        // Runs on every call, after a transition and for a repeated state alike, on whichever
        // object is now current.
        currentState.onReentered();
    }

    public void resetState() {
        // The building records are cleared first; then the state moves to AROUND through the
        // normal update path, which also refreshes the task manager.
        eventLogger.removeLastBuilding();
        eventLogger.removeCurrentBuilding();
        updateLocationState(LocationState.AROUND);
    }

    /**
     * Mutable integer settings passed in at construction; every field starts at zero.
     */
    public static class Thresholds {
        public int wifiHits, gpsHits, aroundHits, nearHits, outsideHits, breakHits, trackingHits, retries, totalHits, stableCount, maxCount;
    }
}
