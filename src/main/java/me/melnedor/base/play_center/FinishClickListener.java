/*
 * A dialog click listener that finishes the given ChildRegisterActivity. RegisterObserver attaches
 * it to the success message, so confirming that message leaves the form.
 */
package me.melnedor.base.play_center;

import android.content.DialogInterface;

public class FinishClickListener implements DialogInterface.OnClickListener {

    public final ChildRegisterActivity activity;

    public FinishClickListener(ChildRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
