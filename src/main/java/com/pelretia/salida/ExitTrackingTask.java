package com.pelretia.salida;

/**
 * Run when the state machine is released: the open tracking session is closed.
 */
public class ExitTrackingTask extends TaskBase {

    public ExitTrackingTask(LocationStateMachine store) {
        super(store);
    }

    @Override
    public void doInBackground() {
        if (store.locationRepository.isTracking()) {
            store.locationRepository.reset();
        }
    }
}
