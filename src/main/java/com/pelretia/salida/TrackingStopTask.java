/*
 * Background task that calls the onInGoogle handler of the state machine's current state.
 */
package com.pelretia.salida;

public class TrackingStopTask extends TaskBase {

    public TrackingStopTask(LocationStateMachine store) {
        super(store);
    }

    @Override
    public void doInBackground() {
        store.currentState.onInGoogle();
    }
}
