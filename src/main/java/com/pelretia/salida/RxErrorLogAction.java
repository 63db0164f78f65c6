/*
 * Logs any RxJava error as a warning with its throwable and does not rethrow, so the error stops
 * here.
 */
package com.pelretia.salida;

import rx.functions.Action1;

public class RxErrorLogAction implements Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
        SldLogger.warnWithThrowable("SLD-RxJavaError", "Error while doing RxJava operations", throwable);
    }
}
