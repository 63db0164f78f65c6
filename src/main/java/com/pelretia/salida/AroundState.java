package com.pelretia.salida;

/**
 * State reported as AROUND. Out-of-range events must last longer than aroundThresholdMs before a
 * BREAK is reported.
 */
public class AroundState extends LocationState2 {

    public int aroundThresholdMs;

    public AroundState(LocationStateMachine locationStateMachine) {
        super(locationStateMachine);

        aroundThresholdMs = locationStateMachine.thresholds.wifiHits;
    }

    @Override
    public void enter() {
        logTransition("inLocal");

        // Clears the out run, restores the last building as current and reports NEAR, in that
        // order.
        setAroundFirstOutTime(Long.MIN_VALUE);
        machine.eventLogger.setCurrentBuilding(machine.eventLogger.getLastBuilding());
        machine.updateLocationState(LocationState.NEAR);
    }

    @Override
    public void onOutLocal() {
        logTransition("outLocal");

        // The first out time is read from preferences once and cached afterwards
        if (machine.wifiMonitor.aroundFirstOutTime == 0L) {
            machine.wifiMonitor.aroundFirstOutTime = machine.wifiMonitor.prefs.getLong("around_first_out_time", Long.MIN_VALUE);
        }
        // A cached 0 means "not yet read", while Long.MIN_VALUE means no out run has started.
        long firstOutTime = machine.wifiMonitor.aroundFirstOutTime;
        if (firstOutTime == Long.MIN_VALUE) {
            setAroundFirstOutTime(System.currentTimeMillis());
        }
        if ((System.currentTimeMillis() - firstOutTime) > aroundThresholdMs) {
            machine.updateLocationState(LocationState.BREAK);
        }
    }

    @Override
    public void onEntered() {
        logWifiEvent("AROUND");

        // Coming back in range cancels any pending BREAK countdown.
        setAroundFirstOutTime(Long.MIN_VALUE);
    }

    @Override
    public void exit() {
        logTransition("inSession");

        // Leaving this state reports TRACKING.
        machine.updateLocationState(LocationState.TRACKING);
    }


    @Override
    public void onInLocalNewBuilding() {
        logTransition("inLocalNewBuilding");

        // A new building clears the out run and reports OUTSIDE right away, with no threshold.
        setAroundFirstOutTime(Long.MIN_VALUE);
        machine.updateLocationState(LocationState.OUTSIDE);
    }

    @Override
    public void recordEntryTime() {
        super.recordEntryTime();
        // Records with 0 and gpsHits under the "AROUND" tag.
        machine.wifiWrapper.record(0, machine.thresholds.gpsHits, "AROUND");
    }

    @Override
    public LocationState getState() {
        return LocationState.AROUND;
    }
}
