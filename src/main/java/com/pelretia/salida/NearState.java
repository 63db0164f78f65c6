/*
 * Location state for being near a place: it times how long the device keeps reporting in or out,
 * using first-seen timestamps cached in PreferenceTimestamps and backed by preferences. Repeated
 * entering moves the machine to TRACKING once the first in-time is older than inMinMillis;
 * repeated out reports reset the machine once the first out-time is older than outMinMillis. Each
 * in report clears the out-time and each out report clears the in-time, so only an unbroken run of
 * one kind counts.
 */
package com.pelretia.salida;

public class NearState extends LocationState2 {
    public int inMinMillis;
    public int outMinMillis;

    public NearState(LocationStateMachine manager) {
        super(manager);
        // The nearHits and breakHits thresholds are used as millisecond durations, compared
        // against differences of currentTimeMillis.
        this.inMinMillis = manager.thresholds.nearHits;
        this.outMinMillis = manager.thresholds.breakHits;
    }

    @Override
    public LocationState getState() {
        return LocationState.NEAR;
    }

    /**
     * On enter this state, change state to TRACKING once the stored first in time is older than
     * {@link #inMinMillis}.
     */
    @Override
    public void enter() {
        logTransition("inLocal");
        setNearFirstOutTime(Long.MIN_VALUE);
        PreferenceTimestamps times = machine.wifiMonitor;
        // Load the cached value from preferences on first use
        if (times.nearFirstInTime == 0L) {
            // 0 means the cache is not loaded yet, while Long.MIN_VALUE means no start time is
            // recorded.
            times.nearFirstInTime = times.prefs.getLong("near_first_in_time", Long.MIN_VALUE);
        }
        long lastSeenIn = times.nearFirstInTime;
        if (lastSeenIn == Long.MIN_VALUE) {
            setNearFirstInTime(System.currentTimeMillis());
        }

        // On a call that finds no recorded time, lastSeenIn is Long.MIN_VALUE and the subtraction
        // overflows to a negative number, so that call never transitions. Example: inMinMillis
        // 60000 and a start stored 90000 ms ago gives elapsed 90000 > 60000, so the state becomes
        // TRACKING.
        long elapsed = System.currentTimeMillis() - lastSeenIn;
        if (elapsed > inMinMillis) {
            machine.updateLocationState(LocationState.TRACKING);
        }
    }

    @Override
    public void onInLocalNewBuilding() {
        //Just go to out local, do nothing else
        logTransition("inLocalNewBuilding");
        // A new building counts as leaving: the out timer starts and the in timer is cleared.
        onOutLocal();

    }

    @Override
    public void onOutLocal() {
        logTransition("outLocal");
        setNearFirstInTime(Long.MIN_VALUE);
        PreferenceTimestamps times = machine.wifiMonitor;
        // Load the cached value from preferences on first use
        if (times.nearFirstOutTime == 0L) {
            times.nearFirstOutTime = times.prefs.getLong("near_first_out_time", Long.MIN_VALUE);
        }
        long lastSeenOut = times.nearFirstOutTime;
        if (lastSeenOut == Long.MIN_VALUE) {
            setNearFirstOutTime(System.currentTimeMillis());
        }
        // As in enter, a call that finds no recorded out-time overflows to a negative elapsed
        // value and does not reset.
        long elapsed = System.currentTimeMillis() - lastSeenOut;
        if (elapsed > outMinMillis) {
            machine.resetState();
        }
    }

    @Override
    public void exit() {
        logTransition("inSession");
        // Leaving this state always hands over to TRACKING.
        machine.updateLocationState(LocationState.TRACKING);
    }

    @Override
    public void onEntered() {
        logWifiEvent("NEAR");
        // Entering NEAR clears both timestamps, so both timers start fresh.
        setNearFirstInTime(Long.MIN_VALUE);
        setNearFirstOutTime(Long.MIN_VALUE);
    }

    @Override
    public void recordEntryTime() {
        super.recordEntryTime();
        int toleranceHits = machine.thresholds.trackingHits;
        machine.wifiWrapper.updateHits(0, toleranceHits, "NEAR");
    }
}
