/*
 * Dialog click listener that RetryFineLocationCallback passes second to its two-button retry
 * dialog; a click asks for fine location once more.
 */
package me.melnedor.base.common;

import android.Manifest;
import android.content.DialogInterface;

/**
 * Listener del diálogo que vuelve a solicitar el permiso.
 */
public class RetryFineRequestListener implements DialogInterface.OnClickListener {

    public final RetryFineLocationCallback owner;

    public RetryFineRequestListener(RetryFineLocationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only fine location is asked here; RetryFinePermissionCallback turns any denial into
        // onDenied without another dialog.
        owner.helper.requestPermissions(owner.activity, new RetryFinePermissionCallback(this), Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
