/*
 * Forwards a building list or an error to a BuildingsCallback.
 */
package com.pelretia.salida;

import java.util.List;

public class BuildingsSubscriber extends ApiSubscriber<List<Building>> {
    public final BuildingsCallback callback;

    public BuildingsSubscriber(BuildingsCallback callback) {
        this.callback = callback;
    }

    @Override public void onNext(List<Building> buildings) {
        callback.onBuildingsReceived(buildings);
    }

    @Override public void onError(Throwable t) {
        // The stack trace is emptied before the callback and the log see the throwable, so neither
        // of them gets any frames.
        t.setStackTrace(new StackTraceElement[0]);
        callback.onBuildingsError(t);
        SldLogger.warnWithThrowable("SLD-Impl", "Error getting buildings", t);
    }
}
