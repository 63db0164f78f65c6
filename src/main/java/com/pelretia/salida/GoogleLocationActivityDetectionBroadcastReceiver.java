package com.pelretia.salida;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Receives the activity recognition updates and passes the most probable activity on, which may
 * change the location update interval.
 */
public class GoogleLocationActivityDetectionBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ActivityRecognitionResult.hasResult(intent)) {
            return;
        }
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        DetectedActivity activity = result != null ? result.getMostProbableActivity() : null;
        SldLogger.debug("SLD-GglActivity", "Activity received: " + activity);
        LocationProviders.shouldNotify(BuildingDetector.getInstance(context).getLastLocation(), activity, context, true);
    }
}
