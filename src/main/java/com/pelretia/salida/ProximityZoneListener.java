/*
 * Receives the buildings found near a location and routes that location accordingly. A non-empty
 * list counts as inside a zone. In that case the localization state machine either queues a
 * tracking stop or restarts its state task, and building detection runs again for the received
 * location. An empty list restarts the state task and hands the location to LocationHandler.
 * Nothing happens when the callback is null.
 */
package com.pelretia.salida;

import android.content.Context;
import android.location.Location;

import java.util.List;

public class ProximityZoneListener implements ActiveBuildingsHelper.BuildingsCallback2 {

    public final BuildingDetector.Listener callback;

    public ProximityZoneListener(BuildingDetector.Listener callback) {
        this.callback = callback;
    }

    @Override
    public void onBuildingsReady(List<BuildingModel> list, Location location) {

        BuildingDetector.Listener callback = this.callback;
        if (callback != null) {
            boolean isInZone = list.size() > 0;
            // The callback is cast to the receiver's ProximityListener to reach the receiver's
            // context and the location it stored. Any other Listener implementation would throw
            // ClassCastException here.
            GoogleLocationProximityBroadcastReceiver.ProximityListener handler = (GoogleLocationProximityBroadcastReceiver.ProximityListener) callback;
            if (isInZone) {
                SldLogger.debug("SLD-GglProximity", "Received location inside zone");
                Context context = handler.receiver.context;

                // The state machine is only used once it is ready. A TrackingStopTask is queued
                // when tracking is allowed, and otherwise the state task is started.
                if (LocalizationStateMachine.isReady(context)) {
                    if (LocationProviders.isTrackingAllowed(context)) {
                        LocationTaskManager stateMachine = LocalizationStateMachine.instance.stateMachine;
                        stateMachine.addTask(new TrackingStopTask(stateMachine.stateMachine), true);
                    } else {
                        LocalizationStateMachine.instance.stateMachine.startStateTask();
                    }
                }
                GoogleLocationProximityBroadcastReceiver receiver = handler.receiver;
                Location receivedLocation = handler.location;

                SldLogger.debug("SLD-GglProximity", "Requesting InOut from location receiver without scan results [Huawei, Xiaomi]");
                // Detection runs with null scan results on the location held by the handler, not
                // on the method's own location argument.
                BuildingDetector.getInstance(receiver.context).detectBuildings(receivedLocation, null, new ProximityResultHandler(receiver, receivedLocation));


            } else {
                SldLogger.debug("SLD-GglProximity", "Received location outside zone");
                if (LocalizationStateMachine.isReady(handler.receiver.context)) {
                    LocalizationStateMachine.instance.stateMachine.startStateTask();
                }
                LocationHandler.getInstance(handler.receiver.context).handleLocation(handler.location, null);
            }
        }
    }
}
