package me.melnedor.base.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Positive choice of the "permission denied" confirm dialog: opens the app's system settings so
 * the permission can be granted there.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ConfirmClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
