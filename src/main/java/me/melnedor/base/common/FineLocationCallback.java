package me.melnedor.base.common;

import android.app.Activity;

/**
 * Clase especializada para la solicitud de permiso de ubicación precisa en Android 9 o anterior. Si el permiso se
 * deniega sin ser de forma permanente, se lanza una nueva solicitud sin lista de permisos; también se lanza tras
 * concederse.
 */
public class FineLocationCallback implements PermissionHelper.PermissionCallback {
    public final Activity activity;
    public final PermissionHelper.ResultCallback callback;
    public final PermissionHelper helper;

    public FineLocationCallback(PermissionHelper helper, PermissionHelper.ResultCallback callback, Activity activity) {
        this.helper = helper;
        this.callback = callback;
        this.activity = activity;

    }

    /**
     * A non-permanent denial starts a second request with an empty permission list. Whatever that
     * request reports is forwarded to the caller unchanged, whether granted or denied.
     */
    @Override
    public void onPermissionDenied(String permission, boolean permanent) {
        if (!permanent)
            helper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionDenied(String permission, boolean permanent) {
                    if (callback != null)
                        callback.onDenied();
                }

                @Override
                public void onPermissionGranted() {
                    if (callback != null)
                        callback.onGranted();
                }
            });
        else {
            // A permanent denial is reported at once, with no second request.
            if (callback != null)
                callback.onDenied();
        }
    }

    /**
     * The caller is notified of the grant before the follow-up request below starts.
     */
    @Override
    public void onPermissionGranted() {
        if (callback != null)
            callback.onGranted();
        // A request with an empty permission list. Its result is forwarded to the same caller
        // callback, so the caller gets a second notification after the grant.
        helper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionDenied(String permission, boolean permanent) {
                if (callback != null)
                    callback.onDenied();
            }

            @Override
            public void onPermissionGranted() {
                if (callback != null)
                    callback.onGranted();
            }
        });
    }
}
