/*
 * Dialog button listener that resets the scanned flag on its QrCaptureActivity to false whenever
 * any dialog button is pressed.
 */
package me.melnedor.base.activities;

import android.content.DialogInterface;

public class QrDismissListener implements DialogInterface.OnClickListener {
    public final QrCaptureActivity activity;

    public QrDismissListener(QrCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.scanned = false;
    }
}
