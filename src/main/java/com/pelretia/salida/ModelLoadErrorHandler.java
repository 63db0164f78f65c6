package com.pelretia.salida;

import java.util.List;

import rx.functions.Action1;

/**
 * Logs a failed in/out model load together with the requested ids.
 */
public class ModelLoadErrorHandler implements Action1<Throwable> {
    public final List<Long> ids;

    public ModelLoadErrorHandler(List<Long> ids) {
        this.ids = ids;
    }

    @Override
    public void call(Throwable throwable) {
        SldLogger.warnWithThrowable("SLD-InOutRepo", "Error loading InOut models " + ids + ". Loading them from disk", throwable);
    }
}
