/*
 * Action fragment that, once camera and storage permission is granted, starts the system video
 * capture for a result on the given activity.
 */
package me.melnedor.base.fragments.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import me.melnedor.base.common.PermissionHelper;

/** Fragmento que verifica los permisos necesarios para iniciar la captura de videos. */
public class VideoCaptureFragment extends BaseActionFragment {

    /** Crea los argumentos para configurar el fragmento. */
    public static Bundle createArguments() {
        // No options are read from the arguments, so the bundle is always empty.
        Bundle args = new Bundle();
        return args;
    }

    @Override
    public void performAction(final Activity activity) {
        new PermissionHelper().requestCameraAndStorage(activity, new PermissionHelper.ResultCallback() {
            @Override
            public void onGranted() {
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // If no app handles video capture, nothing happens; the result goes to the
                // activity with request code 1, not to this fragment.
                if (takeVideoIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(takeVideoIntent, 1);
                }
            }

            @Override
            public void onDenied() {
                // do nothing when denied
            }
        });
    }
}
