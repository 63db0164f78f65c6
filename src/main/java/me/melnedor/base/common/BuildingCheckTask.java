package me.melnedor.base.common;

/**
 * Asks the session tracker, off the main thread, which zone and floor the user is in.
 */
public class BuildingCheckTask implements Runnable {
    public final SessionTracker sessionTracker;
    public final SessionTracker.BuildingDetectorCallback callback;

    public BuildingCheckTask(SessionTracker sessionTracker, SessionTracker.BuildingDetectorCallback callback) {
        this.sessionTracker = sessionTracker;
        this.callback = callback;
    }

    @Override
    public void run() {
        sessionTracker.detectZone(callback);
    }
}
