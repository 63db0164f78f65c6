/*
 * Rx mapping that ignores its input and returns the TrackingSession given to the constructor.
 */
package com.pelretia.salida;

import rx.functions.Func1;

public class SessionReturningFunc implements Func1 {
    public final TrackingSession session;

    public SessionReturningFunc(TrackingSession session) {
        this.session = session;
    }

    @Override
    public Object call(Object aVoid) {
        return session;
    }
}
