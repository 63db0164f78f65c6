package me.melnedor.base.common;

import android.app.Activity;

/**
 * Clase especializada para la solicitud de permiso de ubicación precisa y en segundo plano en Android 10 y 11. Si el
 * permiso se deniega sin ser de forma permanente, se lanza una nueva solicitud sin lista de permisos.
 */
public class BackgroundLocationCallback implements PermissionHelper.PermissionCallback {
    public final Activity activity;
    public final PermissionHelper.ResultCallback callback;
    public final PermissionHelper helper;

    public BackgroundLocationCallback(PermissionHelper helper, PermissionHelper.ResultCallback callback, Activity activity) {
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

    @Override
    public void onPermissionGranted() {
        if (callback != null)
            callback.onGranted();
    }
}
