package com.pelretia.salida;

public class NearState2 extends TaskBase {
	public NearState2(LocationStateMachine machine) {
		super(machine);
	}

	/**
	 * Passes out-of-local events on to the store's current state.
	 */
	@Override
	public void doInBackground() {
		store.currentState.onOutLocal();
	}
}
