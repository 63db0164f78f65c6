/*
 * Receives the result of a BuildingDetector proximity check for one Location and forwards it. The
 * state machine is told about the entry or exit first, and then LocationHandler gets the same
 * location with the building, or with null.
 */
package com.pelretia.salida;

import android.location.Location;

public class ProximityResultHandler implements BuildingDetector.ProximityListener {

    public final GoogleLocationProximityBroadcastReceiver receiver;
    public final Location location;

    public ProximityResultHandler(GoogleLocationProximityBroadcastReceiver receiver, Location location) {
        this.receiver = receiver;
        this.location = location;
    }

    @Override
    public void onBuildingDetected(BuildingModel building) {
        // Order matters: the state machine records the entry before LocationHandler receives the
        // location.
        LocalizationStateMachine.onBuildingEntered(receiver.context, building);
        SldLogger.debug("SLD-GglProximity", "Sending ForegroundLocation INSIDE in " + building.id);
        LocationHandler.getInstance(receiver.context).handleLocation(location, building);
    }

    @Override
    public void onNoBuildingDetected(BuildingModel building) {
        // The building argument is ignored here; LocationHandler always gets null for the outside
        // case.
        LocalizationStateMachine.onBuildingExited(receiver.context);
        SldLogger.debug("SLD-GglProximity", "Sending ForegroundLocation OUTSIDE without building.");
        LocationHandler.getInstance(receiver.context).handleLocation(location, null);
    }
}
