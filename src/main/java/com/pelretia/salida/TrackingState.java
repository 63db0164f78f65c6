package com.pelretia.salida;

/**
 * State reported as TRACKING. Besides the in/out events it counts how long out-of-range and
 * new-building events last, and changes state only once a count passes its threshold.
 */
public class TrackingState extends LocationState2 {
    /**
     * Static, so every constructed TrackingState overwrites both values and the latest machine's
     * thresholds apply to all instances.
     */
    public static int outsideThresholdMs;
    public static int newBuildingThresholdMs;

    public TrackingState(LocationStateMachine locationStateMachine) {
        super(locationStateMachine);

        final LocationStateMachine.Thresholds thresholds = locationStateMachine.thresholds;
        outsideThresholdMs = thresholds.retries;
        newBuildingThresholdMs = thresholds.stableCount;
    }

    @Override
    public void enter() {
        logTransition("inLocal");

        // Long.MIN_VALUE means "no run started"; entering clears both runs so an earlier stay
        // cannot shorten the next countdown.
        setTrackingFirstOutTime(Long.MIN_VALUE);
        setTrackingFirstNewbuildingTime(Long.MIN_VALUE);

        final long nowTime = System.currentTimeMillis();
        // Stores the entry time in milliseconds under "last_inside_time".
        machine.wifiMonitor.prefs.edit().putLong("last_inside_time", nowTime).apply();
    }

    @Override
    public void onOutLocal() {
        logTransition("outLocal");

        long firstOutTime = getTrackingFirstOutTime();
        if (firstOutTime == Long.MIN_VALUE) {
            setTrackingFirstOutTime(System.currentTimeMillis());
        }
        if (System.currentTimeMillis() - firstOutTime > outsideThresholdMs) {
            machine.updateLocationState(LocationState.OUTSIDE);

            // Clears the timers after the switch so a later re-entry starts with no run pending.
            resetTimers();
        }
    }

    @Override
    public void onEntered() {
        logWifiEvent("TRACKING");
    }

    @Override
    public void exit() {
        logTransition("inSession");

        machine.updateLocationState(LocationState.TRACKING);
        processScanResults();
    }

    @Override
    public void onReentered() {
        if (isTrackingInForeground()) {
            machine.updateLocationState(LocationState.TRACKING_FOREGROUND);
        }
    }

    @Override
    public void onInLocalNewBuilding() {
        logTransition("inLocalNewBuilding");

        long firstNewbuildingTime = getTrackingFirstNewbuildingTime();
        // Only the first event of a run stamps its start; later events keep it, so the elapsed
        // time keeps growing.
        if (firstNewbuildingTime == Long.MIN_VALUE) {
            setTrackingFirstNewbuildingTime(System.currentTimeMillis());
        }
        if ((System.currentTimeMillis() - firstNewbuildingTime) > newBuildingThresholdMs) {
            machine.resetState();

            // reset timers as well
            resetTimers();
        }
    }

    @Override
    public void recordEntryTime() {
        super.recordEntryTime();
        initTracking();
        // maxCount is passed twice on purpose to match the "TRACKING" tag; keep both arguments in
        // step if one changes.
        machine.wifiWrapper.record(machine.thresholds.maxCount, machine.thresholds.maxCount, "TRACKING");
    }

    /**
     * Clears the repository and both run starts together, so no state change can leave a
     * half-finished countdown behind.
     */
    public final void resetTimers() {
        machine.locationRepository.reset();
        setTrackingFirstOutTime(Long.MIN_VALUE);
        setTrackingFirstNewbuildingTime(Long.MIN_VALUE);
    }

    @Override
    public LocationState getState() {
        return LocationState.TRACKING;
    }

    @Override
    public void onOutGoogle() {
        super.onOutGoogle();
        // Runs after the base handling, so the base code still sees the old timers.
        resetTimers();
    }
}
