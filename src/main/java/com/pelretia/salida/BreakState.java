package com.pelretia.salida;

public class BreakState extends LocationState2 {
	public BreakState(LocationStateMachine machine) {
		super(machine);
	}

	@Override
	public LocationState getState() {
		return LocationState.BREAK;
	}

	/**
	 * Entering a break restores the last building as current, then reports NEAR to the machine.
	 */
	@Override
	public void enter() {
		final String ACTION = "inLocal";
		logTransition(ACTION);
		BuildingModel lastBuilding = machine.eventLogger.getLastBuilding();
		machine.eventLogger.setCurrentBuilding(lastBuilding);
		machine.updateLocationState(LocationState.NEAR);
	}

	@Override
	public void exit() {
		final String ACTION = "inSession";
		logTransition(ACTION);
		machine.updateLocationState(LocationState.TRACKING);
	}

	/**
	 * A different building during a break resets the machine instead of resuming the session.
	 */
	@Override
	public void onInLocalNewBuilding() {
		final String ACTION = "inLocalNewBuilding";
		logTransition(ACTION);
		machine.resetState();
	}
}
