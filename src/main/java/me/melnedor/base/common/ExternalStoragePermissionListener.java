/*
 * Applies the same handling as calendar access to external storage: a granted request calls
 * onGranted on the callback, and a denied one shows the storage explanation, or the
 * permanent-denial dialog, before calling onDenied.
 */
package me.melnedor.base.common;

import android.app.Activity;

import io.zenrezo.culleredo.R;

import me.melnedor.base.data.DialogUtils;

public class ExternalStoragePermissionListener implements PermissionHelper.PermissionCallback
{
    public final Activity activity;
    public final PermissionHelper.ResultCallback callback;

    public ExternalStoragePermissionListener(final PermissionHelper permissionHelper, final PermissionHelper.ResultCallback callback, final Activity activity)
    {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onPermissionDenied(final String permission, final boolean permanentlyDenied) {
        // A null callback suppresses the dialogs as well as the report.
        if (this.callback == null) {
            return;
        }
        if (!permanentlyDenied) {
            DialogUtils.showTitledMessage(this.activity, R.string.permission_external_storage_title, R.string.permission_external_storage_text);
        }
        else {
            DialogUtils.showConfirmDialog(this.activity, R.string.permission_external_storage_denied);
        }
        this.callback.onDenied();
    }

    @Override
    public void onPermissionGranted() {
        if (this.callback != null) {
            this.callback.onGranted();
        }
    }
}
