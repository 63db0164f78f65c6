/*
 * A dialog click listener that does nothing. RegisterObserver attaches it to the error message, so
 * the activity stays open.
 */
package me.melnedor.base.play_center;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(ChildRegisterActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
