/*
 * Asks Google Play services to send activity-recognition updates as broadcasts to
 * GoogleLocationActivityDetectionBroadcastReceiver. It then records in the salida_prefs flag
 * use_google_location_activity whether that registration worked. The permission callbacks
 * inherited from ActivityRecognitionTask start the flow: a grant builds the request and waits for
 * onSuccess or onFailure on the main thread, while a denial fails at once. Success sets the flag
 * true, and failure or denial sets it false. Every outcome path, onResult included, calls
 * finish().
 */
package com.pelretia.salida;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class ActivityDetectionTask extends ActivityRecognitionTask implements com.google.android.gms.common.api.ResultCallback,
        com.google.android.gms.tasks.OnSuccessListener, com.google.android.gms.tasks.OnFailureListener {

    /**
     * Client that places the request; it is supplied by the caller, not built here.
     */
    public com.google.android.gms.location.ActivityRecognitionClient activityClient;

    public ActivityDetectionTask(Context context, com.google.android.gms.location.ActivityRecognitionClient activityClient) {
        super(context);
        this.activityClient = activityClient;
    }

    @Override
    public void onPermissionGranted() {
        SldLogger.debug("SLD-GglActivityTask", "Starting activity detection updates");

        SalidaConfig config = SalidaConfig.getInstance(context);
        // Default interval in milliseconds, used when the remote config has no
        // location.activity.updateInterval; a remote value of 60000 replaces it.
        long activityUpdateInterval = 30000;
        if (config.getRemoteConfig().location.activity.updateInterval != null) {
            activityUpdateInterval = config.getRemoteConfig().location.activity.updateInterval.intValue();
        }

        Intent intent = new Intent(context, GoogleLocationActivityDetectionBroadcastReceiver.class);
        // A fixed request code 0 and the same receiver intent make repeated registrations resolve
        // to one matching PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);

        // Requests activity updates through the client's API connection and listens for the outcome
        com.google.android.gms.tasks.Task<Void> task = activityClient.requestActivityUpdates(activityUpdateInterval, pendingIntent);
        // Posting both listeners to the main thread means onSuccess and onFailure run there and
        // not on a Play services worker thread.
        task.addOnSuccessListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, this);
        task.addOnFailureListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, this);
    }

    @Override
    public void onPermissionDenied() {
        SldLogger.error("SLD-GglActivityTask", "com.google.android.gms.permission.ACTIVITY_RECOGNITION permission DENIED. Can't start activity detection updates");
        finish();
        disableActivityDetection(context);
    }

    /**
     * Shared by the denial and failure paths; apply() persists the false flag asynchronously.
     */
    public void disableActivityDetection(Context context) {
        context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE).edit().putBoolean("use_google_location_activity", false).apply();
    }

    @Override
    public void onSuccess(Object result) {
        SldLogger.debug("SLD-GglActivityTask", "Successfully registered activity detection");

        finish();
        // The flag turns true only after Play services has confirmed the registration.
        context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE).edit().putBoolean("use_google_location_activity", true).apply();
    }

    @Override
    public void onFailure(Exception exception) {
        SldLogger.warn("SLD-GglActivityTask", "Error registering activity detection: " + exception.getLocalizedMessage());

        finish();
        disableActivityDetection(context);
    }

    @Override
    public void onResult(com.google.android.gms.common.api.Result result) {
        // Assumes the Result is a Status; this path logs and finishes but leaves the preference
        // flag unchanged.
        Status status = (Status) result;
        if (status.isSuccess()) {
            SldLogger.debug("SLD-GglActivityTask", "Successfully registered activity detection");
        } else {
            SldLogger.warn("SLD-GglActivityTask", "Error registering activity detection: " + status.getStatusMessage());
        }
        finish();

    }
}
