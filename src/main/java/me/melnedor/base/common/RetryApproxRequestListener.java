/*
 * Dialog click listener that RetryApproxLocationCallback passes second to its two-button retry
 * dialog; a click issues one more request through the owner's helper.
 */
package me.melnedor.base.common;

import android.Manifest;
import android.content.DialogInterface;

/**
 * Listener del diálogo que vuelve a solicitar el permiso.
 */
public class RetryApproxRequestListener implements DialogInterface.OnClickListener {

    public final RetryApproxLocationCallback owner;

    public RetryApproxRequestListener(RetryApproxLocationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Repeats the fine and coarse pair; RetryApproxPermissionCallback reports any denial
        // directly, so the dialog is not shown twice.
        owner.helper.requestPermissions(owner.activity, new RetryApproxPermissionCallback(this), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
