/*
 * Action fragment that asks for camera and storage permission and, once it is granted, opens
 * QrCaptureActivity; a denial ends the action silently.
 */
package me.melnedor.base.fragments.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import me.melnedor.base.activities.QrCaptureActivity;
import me.melnedor.base.common.PermissionHelper;

/**
 * Fragmento que verifica los permisos necesarios para iniciar la captura de códigos QR
 * y, posteriormente, inicia el activity {@link QrCaptureActivity}.
 */
public class QrCaptureFragment extends BaseActionFragment {

    /** Crea los argumentos para configurar el fragmento. */
    public static Bundle createArguments() {
        // No options are read from the arguments, so the bundle is always empty.
        Bundle args = new Bundle();
        return args;
    }

    @Override
    public void performAction(final Activity activity) {
        // The activity parameter is final because the anonymous callback uses it to start the
        // capture screen.
        new PermissionHelper().requestCameraAndStorage(activity, new PermissionHelper.ResultCallback() {
            @Override
            public void onGranted() {
                activity.startActivity(new Intent(activity, QrCaptureActivity.class));
            }

            @Override
            public void onDenied() {
                // do nothing when denied
            }
        });
    }
}
