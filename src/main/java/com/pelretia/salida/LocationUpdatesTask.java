/*
 * Starts fused location updates, delivered as broadcasts to
 * GoogleLocationProximityBroadcastReceiver, once the parent permission task reports that
 * permission is granted. The update interval comes from the constructor and the fastest interval
 * from remote configuration. A permission denial ends with unregister, and so does the status
 * handled in onResult, whether or not it reports success.
 */
package com.pelretia.salida;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

public class LocationUpdatesTask extends LocationPermissionTask implements com.google.android.gms.common.api.ResultCallback {
    public final int intervalMs;
    public com.google.android.gms.location.FusedLocationProviderClient locationClient;

    public LocationUpdatesTask(Context context, int intervalMs, com.google.android.gms.location.FusedLocationProviderClient locationClient) {
        super(context);
        this.intervalMs = intervalMs;
        this.locationClient = locationClient;
    }

    @Override
    public void onPermissionGranted() {
        long interval = this.intervalMs;

        SalidaConfig settings = SalidaConfig.getInstance(this.context);
        // A null minProcessInterval falls back to 5000 ms; otherwise its int value is used. For
        // example, 3000 gives a fastest interval of 3 seconds.
        long fastInterval = (long) (settings.getRemoteConfig().location.proximity.minProcessInterval == null ? 5000 : settings.getRemoteConfig().location.proximity.minProcessInterval.intValue());

        // The log uses integer division, so 900000 ms prints as 15 min, 90000 ms as 1 min, and
        // 5000 ms as 5 sec.
        SldLogger.debug("SLD-GglLocationTask", String.format("Starting location updates [%1$s min, %2$s sec]", Long.valueOf(interval / 60000), Long.valueOf(fastInterval / 1000)));

        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        request.setInterval(interval);
        request.setFastestInterval(fastInterval);
        // The client passed to the constructor is replaced here by a new one obtained from
        // LocationServices for this context.
        this.locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this.context);
        Intent intent = new Intent(this.context, GoogleLocationProximityBroadcastReceiver.class);
        // An explicit intent with request code 0 yields the same PendingIntent on every call.
        // FLAG_MUTABLE lets the location service add the location result to the intent it
        // delivers.
        PendingIntent broadCastLocations = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_MUTABLE);
        // Location updates are delivered to the proximity receiver through the client's API connection
        this.locationClient.requestLocationUpdates(request, broadCastLocations).addOnCompleteListener(new TaskResultListener(this));
    }

    @Override
    public void onPermissionDenied() {
        SldLogger.error("SLD-GglLocationTask", "android.permission.ACCESS_FINE_LOCATION and android.permission.ACCESS_COARSE_LOCATION permission DENIED. Can't start location updates");
        unregister();
    }

    @Override
    public void onResult(com.google.android.gms.common.api.Result result) {
        // The result is cast to Status. Its success flag only selects which log line is written.
        Status status = (Status) result;
        if (status.isSuccess()) {
            SldLogger.debug("SLD-GglLocationTask", "Successfully registered to locations");
        } else {
            SldLogger.warn("SLD-GglLocationTask", String.format("Error registering to location: %s", status.getStatusMessage()));
        }
        unregister();
    }
}
