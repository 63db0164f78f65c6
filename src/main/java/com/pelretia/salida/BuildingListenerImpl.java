/*
 * Forwards building detection callbacks to LocationStateMachine: a detected building is reported
 * as entered with that building, and no building as exited.
 */
package com.pelretia.salida;

public class BuildingListenerImpl implements BuildingDetector.BuildingListener {

    public final TrackingManager owner;

    public BuildingListenerImpl( TrackingManager owner )
    {
        this.owner = owner;
    }

    @Override
    public void onNoBuildingDetected( BuildingModel lastBuilding ) {
        // The last building passed in is not forwarded; only the owner's context reaches the exit
        // handler.
        LocalizationStateMachine.onBuildingExited( this.owner.context );
    }

    @Override
    public void onBuildingDetected( BuildingModel currentBuilding ) {
        LocalizationStateMachine.onBuildingEntered( this.owner.context, currentBuilding );
    }
}
