/*
 * Dialog button listener whose click calls StayActivity.onBackPressed, so it acts the same as the
 * back and dismiss listeners.
 */
package me.melnedor.base.activities;

import android.content.DialogInterface;

public class StayDialogExitListener implements DialogInterface.OnClickListener {
    public final StayActivity activity;

    public StayDialogExitListener(StayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.onBackPressed();
    }
}
