/*
 * Behaviour of the outside location state. Entering it, or receiving an inGoogle event, resets the
 * machine. Leaving it sets the location state to TRACKING. getState reports OUTSIDE.
 */
package com.pelretia.salida;

public class LocationStateOutside extends LocationState2 {
    public LocationStateOutside(LocationStateMachine machine) {
        super(machine);
    }

    @Override public void enter() {
        logTransition("inLocal");

        machine.resetState();
    }

    @Override public void exit() {
        logTransition("inSession");

        machine.updateLocationState(LocationState.TRACKING);
    }

    @Override public void onInGoogle() {
        logTransition("inGoogle");

        // Update status.
        machine.resetState();
    }

    @Override public LocationState getState() {
        return LocationState.OUTSIDE;
    }
}
