/*
 * Holds the process-wide set of in/out listeners and reports a building exit two ways: an
 * app-scoped broadcast intent and a main-thread callback to each registered listener. notifyInOut
 * builds the Building, sends the broadcast and clears the saved inside-building state. It then
 * posts one ListenerNotifyRunnable per listener through a Handler on the main looper, which is
 * created on first use.
 */
package com.pelretia.salida;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InOutNotifier {
    public static InOutNotifier instance;
    public SalidaEventListener eventListener;
    public Handler mainHandler;
    public List<InOutListener> inOutListeners = new ArrayList<InOutListener>();

    public static InOutNotifier getInstance() {
        if (instance == null) {
            instance = new InOutNotifier();
        }

        return instance;
    }

    public void notifyInOut(Context context, BuildingModel model) {
        SldLogger.debug("SLD-ListenerMgr", ConcatUtil.newBuilder("Number of registered listeners: ")
                .append(inOutListeners.size())
                .toString());

        Building zone = null;
        if (model != null) {
            zone = new Building(model);
        }

        // Type 1 is what sendInOutBroadcast logs as OUT. A null model gives a broadcast without
        // the building extra and null to every listener.
        sendInOutBroadcast(context, 1, zone);
        LocationProviders.saveInsideBuilding(context, null);

        for (InOutListener listener : inOutListeners) {
            ListenerNotifyRunnable notifyRunnable = new ListenerNotifyRunnable(listener, zone);
            // The Handler is created only when at least one listener exists, and it is reused
            // afterwards.
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            mainHandler.post(notifyRunnable);
        }
    }

    public final void sendInOutBroadcast(Context context, int type, Building zone) {
        // Without a context nothing is broadcast, though the message is still logged at info
        // level.
        if (context == null) {
            SldLogger.info("SLD-ListenerMgr", new StringBuilder()
                    .append("Context is null, so not sending Broadcast Receiver ")
                    .append(zone).append(" ").append(type == 0 ? "IN" : "OUT")
                    .toString());
            return;
        }

        Intent intent = new Intent("com.pelretia.salida.INOUT");
        intent.putExtra("com.pelretia.salida.in_out", type);
        // Targets only this app's package and still reaches it while its components are stopped.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setPackage(context.getPackageName());

        if (zone != null) {
            intent.putExtra("com.pelretia.salida.building", zone);
        }

        context.sendBroadcast(intent);
        SldLogger.debug("SLD-ListenerMgr", new StringBuilder()
                .append("Send Broadcast [")
                .append(zone).append("] ").append(type != 0 ? "OUT" : "IN")
                .append(" <").append(intent).append(">")
                .toString());
    }
}
