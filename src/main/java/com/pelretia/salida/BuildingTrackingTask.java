/*
 * Background step, run against the state machine's store, that reports the last located building.
 * When the location repository is not tracking, it goes through InOutNotifier.notifyInOut, which
 * receives the building even if it is null. While tracking, the repository's own listeners are
 * notified, and only for a non-null building.
 */
package com.pelretia.salida;

import android.content.Context;

public class BuildingTrackingTask extends TaskBase {

    public BuildingTrackingTask(LocationStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void doInBackground() {
        boolean insideBuilding = store.locationRepository.isTracking();
        if (!insideBuilding) {
            Context context = store.locationRepository.context;
            BuildingModel lastLocatedBuilding = store.locationRepository.lastLocatedBuilding;
            InOutNotifier.getInstance().notifyInOut(context, lastLocatedBuilding);
        } else {
            BuildingModel lastLocatedBuilding = store.locationRepository.lastLocatedBuilding;
            if (lastLocatedBuilding != null) {
                store.locationRepository.notifyListeners(store.locationRepository.context, lastLocatedBuilding);
            }
        }
    }
}
