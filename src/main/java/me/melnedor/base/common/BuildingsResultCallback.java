package me.melnedor.base.common;

import com.pelretia.salida.Building;

import java.util.List;

/**
 * Keeps the buildings Salida reports on the session tracker and passes them to the session
 * callback; null means they could not be loaded.
 */
public class BuildingsResultCallback implements BuildingsResultHandler {
    public final SessionTracker sessionTracker;
    public final SessionTracker.SessionCallback callback;

    public BuildingsResultCallback(SessionTracker sessionTracker, SessionTracker.SessionCallback callback) {
        this.sessionTracker = sessionTracker;
        this.callback = callback;
    }

    @Override
    public void onBuildingsLoaded(List<Building> buildings) {
        if (buildings != null) {
            sessionTracker.buildings = buildings;
        }
        callback.onBuildingsLoaded(buildings);
    }
}
