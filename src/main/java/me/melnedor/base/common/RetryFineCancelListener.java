/*
 * Dialog click listener that RetryFineLocationCallback passes first to its two-button retry
 * dialog; a click is taken as the final denial.
 */
package me.melnedor.base.common;

import android.content.DialogInterface;

/**
 * Listener del diálogo que notifica la denegación del permiso.
 */
public class RetryFineCancelListener implements DialogInterface.OnClickListener {

    public final RetryFineLocationCallback owner;

    public RetryFineCancelListener(RetryFineLocationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A missing result callback means the click has no effect.
        if (owner.callback != null)
            owner.callback.onDenied();
    }
}
