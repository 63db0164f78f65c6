package me.melnedor.base.common;

import android.app.Activity;

import io.zenrezo.culleredo.R;

import me.melnedor.base.data.DialogUtils;

/**
 * Clase especializada para la solicitud de permiso de ubicación en Android 12+. Si el permiso se deniega sin ser de
 * forma permanente, se muestra un diálogo desde el cual se puede volver a solicitar.
 */
public class RetryApproxLocationCallback implements PermissionHelper.PermissionCallback {
    public final Activity activity;
    public final PermissionHelper.ResultCallback callback;
    public final PermissionHelper helper;
    /**
     * Passed as the code of the retry dialog.
     */
    public final int requestCode;

    public RetryApproxLocationCallback(PermissionHelper helper, PermissionHelper.ResultCallback callback, Activity activity, int requestCode) {
        this.helper = helper;
        this.callback = callback;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onPermissionDenied(String permission, boolean permanent) {
        // A non-permanent denial opens a two-button dialog: "no" reports the denial and "yes"
        // requests again. No result reaches the caller from here; it comes from the button
        // listeners.
        if (!permanent) {
            DialogUtils.showTwoButtonDialog(
                    activity,
                    requestCode,
                    R.string.no,
                    R.string.yes,
                    new RetryApproxCancelListener(this),
                    new RetryApproxRequestListener(this)
            );
        } else {
            // A permanent denial skips the dialog and is reported directly.
            if (callback != null)
                callback.onDenied();
        }
    }

    @Override
    public void onPermissionGranted() {
        if (callback != null)
            callback.onGranted();
    }
}
