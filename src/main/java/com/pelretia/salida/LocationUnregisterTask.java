package com.pelretia.salida;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

import unnamed.ConcatUtil;

public class LocationUnregisterTask extends LocationPermissionTask implements com.google.android.gms.common.api.g {

    public com.google.android.gms.location.d locationClient;

    public LocationUnregisterTask(Context context, com.google.android.gms.location.d locationClient) {
        super(context);
        this.locationClient = locationClient;
    }

    @Override
    public void onPermissionGranted() {
        requestLocationRemoval();
    }

    @Override
    public void onPermissionDenied() {
        requestLocationRemoval();
    }

    public final void requestLocationRemoval() {
        com.google.android.gms.common.api.b locationProvider = locationClient;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, GoogleLocationProximityBroadcastReceiver.class), PendingIntent.FLAG_MUTABLE);
        com.google.android.gms.common.internal.n.a(locationProvider.h.b(new com.google.android.gms.internal.location.b(locationProvider.h, pendingIntent)));
    }

    @Override
    public void b(com.google.android.gms.common.api.f status) {
        if (((Status) status).e()) {
            AppLogger.debug("SLD-GglLocationTask", "Successfully unregistered to locations");
        } else {
            AppLogger.warn("SLD-GglLocationTask", ConcatUtil.newBuilder("Error unregistering from locations: ").append(((Status)status).d).toString());
        }
        finish();
    }
}
