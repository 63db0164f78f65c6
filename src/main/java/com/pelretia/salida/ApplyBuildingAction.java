/*
 * Stores a newly detected building in the state machine's building store and tells the machine's
 * current state whether the building changed.
 */
package com.pelretia.salida;

public class ApplyBuildingAction extends TaskBase {
    public final BuildingModel building;

    public ApplyBuildingAction(LocationStateMachine store,
                               BuildingModel building) {
        super(store);
        this.building = building;
    }

    @Override public void doInBackground() {
        final LocationStateMachine machine = store;
        final BuildingModel mLastBuilding = building;
        final BuildingStateStore eventLogger = machine.eventLogger;
        final BuildingModel currentBuilding = eventLogger.getCurrentBuilding();
        final boolean sameBuilding;
        // A missing current building counts as the same building. The first building seen is
        // stored and the state is simply re-entered. It is not reported as a new building.
        if (currentBuilding == null) {
            eventLogger.setLastBuilding(mLastBuilding);
            sameBuilding = true;
        } else if (currentBuilding.equals(mLastBuilding)) {
            sameBuilding = true;
        } else {
            eventLogger.setLastBuilding(mLastBuilding);
            sameBuilding = false;
        }
        // The state is re-entered only when the building is unchanged. A different building
        // triggers onInLocalNewBuilding instead.
        if (sameBuilding) {
            machine.currentState.enter();
        } else {
            machine.currentState.onInLocalNewBuilding();
        }
    }
}
