/*
 * Background task step that checks whether the app holds fine or coarse location permission and
 * hands off to a subclass through one of two abstract callbacks. Permission counts as granted when
 * either one is granted, and onPermissionDenied runs only when both are missing. The two further
 * permission checks feed only the debug log.
 */
package com.pelretia.salida;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.api.Status;

/**
 * Checks if ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission is granted.
 */
public abstract class LocationPermissionTask extends LocationTask implements com.google.android.gms.common.api.ResultCallback {

    public LocationPermissionTask(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void doInBackground() {
        SldLogger.debug("SLD-GglLocationTask", "Checking if android.permission.ACCESS_FINE_LOCATION or android.permission.ACCESS_COARSE_LOCATION permission is granted...");
        // Denied only when both checks fail; for example, fine granted with coarse missing still
        // counts as granted.
        boolean permissionDenied = (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
            .PERMISSION_GRANTED);
        SldLogger.debug("SLD-GglLocationTask", "android.permission.ACCESS_FINE_LOCATION permission granted? " + (String.valueOf(context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED)));
        SldLogger.debug("SLD-GglLocationTask", "android.permission.ACCESS_COARSE_LOCATION permission granted? " + (String.valueOf(context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED)));

        // Exactly one of the two callbacks runs per doInBackground call, on the same thread.
        if (permissionDenied) {
            onPermissionDenied();
        } else {
            onPermissionGranted();
        }
    }

    public abstract void onPermissionGranted();
    public abstract void onPermissionDenied();
}
