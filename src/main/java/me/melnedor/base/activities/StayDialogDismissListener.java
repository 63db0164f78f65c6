/*
 * Dialog button listener that ignores which button was pressed and calls the StayActivity's
 * back-press handling.
 */
package me.melnedor.base.activities;

import android.content.DialogInterface;

public class StayDialogDismissListener implements DialogInterface.OnClickListener {
    public final StayActivity activity;

    public StayDialogDismissListener(StayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.onBackPressed();
    }
}
