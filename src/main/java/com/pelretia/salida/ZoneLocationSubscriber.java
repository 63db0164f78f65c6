/*
 * Forwards a received Zone or an error to a ZoneLocationListener, logging each.
 */
package com.pelretia.salida;

public class ZoneLocationSubscriber extends ApiSubscriber<Zone> {
    public final ZoneLocationListener listener;

    public ZoneLocationSubscriber(ZoneLocationListener listener) {
        this.listener = listener;
    }

    @Override public void onNext(Zone zone) {
        SldLogger.debug("SLD-Impl", "Zone received " + zone);
        listener.onZoneLocationReceived(zone);
    }

    @Override public void onError(Throwable t) {
        // The stack trace is emptied first, so the listener and the warning log both receive a
        // throwable without frames.
        t.setStackTrace(new StackTraceElement[0]);
        listener.onZoneLocationError(t);
        SldLogger.warnWithThrowable("SLD-Impl", "Error receiving zone", t);
    }
}
