/*
 * Unregisters activity-recognition updates from the Google Play services client, as a
 * permission-gated task whose base class calls one of two handlers. On grant it rebuilds the
 * broadcast PendingIntent and asks the client to remove updates, with completion handed to a
 * TaskResultListener that wraps this object. On denial it reports a SecurityException to the
 * notifier's event listener, if one is set. Both outcome paths end in stopListening.
 */
package com.pelretia.salida;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class ActivityDetectionStopper extends ActivityRecognitionTask implements com.google.android.gms.common.api.ResultCallback {

    public com.google.android.gms.location.ActivityRecognitionClient activityClient;

    public ActivityDetectionStopper(Context context, com.google.android.gms.location.ActivityRecognitionClient activityClient) {
        super(context);
        this.activityClient = activityClient;
    }

    @Override
    public void onPermissionGranted() {
        SldLogger.debug("SLD-GglActivityTask", "Stopping activity detection updates");
        Intent intent = new Intent(context, GoogleLocationActivityDetectionBroadcastReceiver.class);
        // Android matches a removal to a registration by PendingIntent equality, so the receiver
        // class and request code 0 here must stay equal to those used when the updates were
        // requested.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        activityClient.removeActivityUpdates(broadcast).addOnCompleteListener(new TaskResultListener(this));
    }

    @Override
    public void onResult(com.google.android.gms.common.api.Result result) {
        // The cast throws ClassCastException for any Result that is not a Status. A failed status
        // is only logged, and stopListening still runs afterwards.
        Status status = (Status) result;
        if (status.isSuccess()) {
            SldLogger.debug("SLD-GglActivityTask", "Successfully unregistered activity detection");
        } else {
            SldLogger.warn("SLD-GglActivityTask", "Error unregistering activity detection: " + status.getStatusMessage());
        }
        stopListening();
    }

    @Override
    public void onPermissionDenied() {
        SldLogger.error("SLD-GglActivityTask", "com.google.android.gms.permission.ACTIVITY_RECOGNITION permission DENIED. Can't stop activity detection updates");

        InOutNotifier instance = InOutNotifier.getInstance();
        SecurityException securityException = new SecurityException("com.google.android.gms.permission.ACTIVITY_RECOGNITION permission DENIED. Can't stop activity detection updates");
        SalidaEventListener listener = instance.eventListener;
        if (listener != null) {
            securityException.setStackTrace(new StackTraceElement[0]);
            listener.onError(securityException);
        }
        stopListening();
    }

}
