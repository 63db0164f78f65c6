package com.pelretia.salida;

/**
 * Logs the end of an inside log run.
 */
public class CompletionSubscriber extends ApiSubscriber {
    public final SalidaEngine engine;

    public CompletionSubscriber(SalidaEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onCompleted() {
        SldLogger.debug("SLD-InsideLog", "Inside log saved and uploaded");
    }

    @Override
    public void onError(Throwable e) {
        SldLogger.warnWithThrowable("SLD-InsideLog", "Error in inside log started at " + engine.lastTimestamp, e);
    }
}
