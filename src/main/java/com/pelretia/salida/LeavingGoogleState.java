package com.pelretia.salida;

/**
 * Forwards an onOutGoogle event to the machine's current state.
 */
public class LeavingGoogleState extends TaskBase {

    public LeavingGoogleState(LocationStateMachine store) {
        super(store);
    }

    @Override
    public void doInBackground() {
        store.currentState.onOutGoogle();
    }
}
