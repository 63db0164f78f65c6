/*
 * Dialog click listener that RetryApproxLocationCallback passes first to its two-button retry
 * dialog; a click ends that flow as a denial and makes no new request.
 */
package me.melnedor.base.common;

import android.content.DialogInterface;

/**
 * Listener del diálogo que notifica la denegación del permiso.
 */
public class RetryApproxCancelListener implements DialogInterface.OnClickListener {

    public final RetryApproxLocationCallback owner;

    public RetryApproxCancelListener(RetryApproxLocationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A missing result callback means the click has no effect.
        if (owner.callback != null)
            owner.callback.onDenied();
    }
}
