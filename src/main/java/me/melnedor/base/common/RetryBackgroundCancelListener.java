/*
 * Dialog click listener that RetryBackgroundLocationCallback passes first to its two-button retry
 * dialog; a click ends that flow as a denial and asks nothing again.
 */
package me.melnedor.base.common;

import android.content.DialogInterface;

/**
 * Listener del diálogo que notifica la denegación del permiso.
 */
public class RetryBackgroundCancelListener implements DialogInterface.OnClickListener {

    public final RetryBackgroundLocationCallback owner;

    public RetryBackgroundCancelListener(RetryBackgroundLocationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A missing result callback means the click has no effect.
        if (owner.callback != null)
            owner.callback.onDenied();
    }
}
