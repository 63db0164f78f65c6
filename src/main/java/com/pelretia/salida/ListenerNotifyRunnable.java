/*
 * Delivers one out event, with a building that may be null, to a single listener; a null listener
 * is skipped.
 */
package com.pelretia.salida;

public class ListenerNotifyRunnable implements Runnable {
    public final InOutListener inOutListener;
    public final Building building;

    public ListenerNotifyRunnable(InOutListener inOutListener, Building building) {
        this.inOutListener = inOutListener;
        this.building = building;
    }

    @Override public void run() {
        if (inOutListener != null) {
            inOutListener.outReceived(building);
        }
    }
}
