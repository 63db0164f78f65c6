/*
 * Removes the fused location updates that are delivered to
 * GoogleLocationProximityBroadcastReceiver, whether permission was granted or denied, then logs
 * the result and unregisters the task.
 */
package com.pelretia.salida;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class LocationUnregisterTask extends LocationPermissionTask implements com.google.android.gms.common.api.ResultCallback {

    public com.google.android.gms.location.FusedLocationProviderClient locationClient;

    public LocationUnregisterTask(Context context, com.google.android.gms.location.FusedLocationProviderClient locationClient) {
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
        // Removal finds the updates by matching this PendingIntent on its target and request code
        // 0, so both must equal the values used when the updates were requested.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, GoogleLocationProximityBroadcastReceiver.class), PendingIntent.FLAG_MUTABLE);
        // Completion is handed to TaskResultListener, with this task as its callback.
        locationClient.removeLocationUpdates(pendingIntent).addOnCompleteListener(new TaskResultListener(this));
    }

    @Override
    public void onResult(com.google.android.gms.common.api.Result status) {
        // The result is cast to Status, and unregister() runs after logging on both success and
        // failure.
        if (((Status) status).isSuccess()) {
            SldLogger.debug("SLD-GglLocationTask", "Successfully unregistered to locations");
        } else {
            SldLogger.warn("SLD-GglLocationTask", ConcatUtil.newBuilder("Error unregistering from locations: ").append(((Status) status).getStatusMessage()).toString());
        }
        unregister();
    }
}
