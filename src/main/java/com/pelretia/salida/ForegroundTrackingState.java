package com.pelretia.salida;

/**
 * TRACKING while the app is in the foreground, with the trackingForeground thresholds. It goes back
 * to TRACKING when the app leaves the foreground.
 */
public class ForegroundTrackingState extends TrackingState {

    public ForegroundTrackingState(LocationStateMachine locationStateMachine) {
        super(locationStateMachine);

        outsideThresholdMs = locationStateMachine.thresholds.totalHits;
        newBuildingThresholdMs = locationStateMachine.thresholds.outsideHits;
    }

    @Override
    public void onReentered() {
        if (!isTrackingInForeground()) {
            machine.updateLocationState(LocationState.TRACKING);
        }
    }

    @Override
    public void recordEntryTime() {
        super.recordEntryTime();
        machine.wifiWrapper.record(machine.thresholds.aroundHits, machine.thresholds.aroundHits, "TRACKING_FOREGROUND");
    }

    @Override
    public LocationState getState() {
        return LocationState.TRACKING_FOREGROUND;
    }
}
