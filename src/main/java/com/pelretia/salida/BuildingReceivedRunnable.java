package com.pelretia.salida;

/**
 * Wraps one inReceived call so it can run later on any executor or handler.
 */
public class BuildingReceivedRunnable implements Runnable {
    public final InOutListener listener;
    public final Building building;

    public BuildingReceivedRunnable(InOutListener listener, Building building){
        this.listener = listener;
        this.building = building;
    }

    @Override
    public void run() {
        listener.inReceived(building);
    }
}
