package com.pelretia.salida;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Checks the activity recognition permission, then calls onPermissionGranted or
 * onPermissionDenied. Like the location tasks, it stays in its queue until it finishes.
 */
public abstract class ActivityRecognitionTask extends LocationTask {

    public ActivityRecognitionTask(Context context) {
        super(context);
    }

    @Override
    public void doInBackground() {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? "android.permission.ACTIVITY_RECOGNITION" : "com.google.android.gms.permission.ACTIVITY_RECOGNITION";
        boolean granted = context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        SldLogger.debug("SLD-GglActivityTask", permission + " permission granted? " + granted);
        if (granted) {
            onPermissionGranted();
        } else {
            onPermissionDenied();
        }
    }

    public abstract void onPermissionGranted();

    public abstract void onPermissionDenied();

    public void finish() {
        unregister();
    }

    public void stopListening() {
        unregister();
    }
}
