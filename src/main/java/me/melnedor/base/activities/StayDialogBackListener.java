/*
 * Dialog button listener that sends every click to StayActivity.onBackPressed, whichever button
 * was pressed.
 */
package me.melnedor.base.activities;

import android.content.DialogInterface;

public class StayDialogBackListener implements DialogInterface.OnClickListener {
    public final StayActivity activity;

    public StayDialogBackListener(StayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.onBackPressed();
    }
}
