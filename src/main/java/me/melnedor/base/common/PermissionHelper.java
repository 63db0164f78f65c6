package me.melnedor.base.common;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import io.zenrezo.culleredo.R;

import java.util.List;

import me.melnedor.base.data.DialogUtils;

/**
 * Wraps Dexter permission requests. Each request reports to its PermissionCallback at most once:
 * granted when every listed permission is granted, otherwise denied for the first denied
 * permission.
 */
public class PermissionHelper {

    /**
     * Callback que ha de notificarse al usuario de la clase cuando la operación para la cual
     * se solicitan permisos termina.
     */
    public interface ResultCallback {
        void onDenied();
        void onGranted();
    }

    /**
     * Metodo para solicitar permisos de cámara y almacenamiento a la vez.
     *
     * @param activity Actividad desde donde se solicita los permisos.
     * @param callback Callback contra el cual notificar el resultado de la operación.
     */
    public void requestCameraAndStorage(Activity activity, final ResultCallback callback) {
        requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onPermissionDenied(String permission, boolean permanent) {
                // With no callback nothing is shown either, so the explanation dialogs below are
                // skipped as well as the notification.
                if (callback == null)
                    return;

                // Only the first denied permission gets a dialog. A non-permanent denial shows the
                // explanation text; a permanent one shows the "denied" confirmation. Read and
                // write storage share the same texts.
                switch (permission) {
                    case Manifest.permission.CAMERA:
                        if (!permanent)
                            DialogUtils.showTitledMessage(activity, R.string.permission_camera_title, R.string.permission_camera_text);
                        else
                            DialogUtils.showConfirmDialog(activity, R.string.permission_camera_denied);
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        if (!permanent)
                            DialogUtils.showTitledMessage(activity, R.string.permission_external_storage_title, R.string.permission_external_storage_text);
                        else
                            DialogUtils.showConfirmDialog(activity, R.string.permission_external_storage_denied);
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (!permanent)
                            DialogUtils.showTitledMessage(activity, R.string.permission_external_storage_title, R.string.permission_external_storage_text);
                        else
                            DialogUtils.showConfirmDialog(activity, R.string.permission_external_storage_denied);
                        break;
                }

                // Reported after the dialog call, and also for a permission name not matched by
                // the switch.
                callback.onDenied();
            }

            @Override
            public void onPermissionGranted() {
                if (callback != null)
                    callback.onGranted();
            }
        },
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    /**
     * Interfaz PermissionCallback. Permite personalizar el comportamiento de la solicitud y
     * obtener acceso al permiso que se está pidiendo.
     */
    public interface PermissionCallback {
        void onPermissionDenied(String permission, boolean permanent);
        void onPermissionGranted();
    }

    /**
     * Wrapper de la llamada de permisos de localización en función de la versión de Android
     * que se está utilizando.
     */
    public void requestLocation(Activity activity, final ResultCallback callback) {
        // Levels are checked from newest to oldest because S is above Q. Swapping the checks would
        // send Android 12+ to the background-location branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermissions(activity, new ApproxLocationCallback(this, callback, activity), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and 11, background location is requested together with fine location.
            requestPermissions(activity, new BackgroundLocationCallback(this, callback, activity), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        } else {
            requestPermissions(activity, new FineLocationCallback(this, callback, activity), Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Wrapper de la llamada de permisos de localización en función de la versión de Android
     * que se está utilizando. Si el permiso se deniega sin ser de forma permanente, se muestra
     * un diálogo de dos botones desde el cual se puede volver a solicitar.
     */
    public void requestLocationWithRetry(Activity activity, int dialogCode, final ResultCallback callback) {
        // Same branches as requestLocation. dialogCode is passed on as the code of the retry
        // dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermissions(activity, new RetryApproxLocationCallback(this, callback, activity, dialogCode), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestPermissions(activity, new RetryBackgroundLocationCallback(this, callback, activity, dialogCode), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        } else {
            requestPermissions(activity, new RetryFineLocationCallback(this, callback, activity, dialogCode), Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Método para solicitar una lista de permisos.
     *
     * @param activity Actividad desde donde se solicitan los permisos.
     * @param callback Callback que se invoca al concluir el proceso.
     * @param permissions Lista de permisos a solicitar.
     */
    public void requestPermissions(Activity activity, final PermissionCallback callback, String... permissions) {
        // The request runs even with a null callback; its result is then dropped.
        Dexter.withActivity(activity)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale of our own is shown; the system prompt goes ahead directly.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (callback == null)
                            return;

                        if (report.areAllPermissionsGranted())
                            callback.onPermissionGranted();
                        else {
                            // Solo se notifica el primer permiso denegado
                            for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
                                callback.onPermissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
                                // Stops after the first denied permission, so the callback is
                                // called only once per request.
                                break;
                            }
                        }
                    }
                })
                .check();
    }
}
