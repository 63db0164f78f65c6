/*
 * Action fragment that shows a feature-unavailable alert. From Android M on, it first requests
 * location permission, with a retry explanation, and shows the alert only once permission is
 * granted.
 */
package me.melnedor.base.fragments.action;

import android.app.Activity;
import android.os.Build;

import io.zenrezo.culleredo.R;

import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.data.DialogUtils;

/**
 * Acción que avisa al usuario de que la funcionalidad no está disponible.
 */

public class UnavailableFeatureFragment extends BaseActionFragment {

  @Override
  public void performAction(Activity activity) {

    // En M o superior se pide antes el permiso de ubicación
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // A denial shows nothing, so on newer systems the user sees the alert only after granting
      // location access.
      new PermissionHelper().requestLocationWithRetry(
          activity, R.string.permission_location_fon_text, new PermissionHelper.ResultCallback() {
            @Override
            public void onGranted() {
              showUnavailableDialog(UnavailableFeatureFragment.this, activity);
            }

            @Override
            public void onDenied() {
              // Do nothing, ok.
            }
          });
    } else {
      // Runtime permissions do not exist below M, so the alert is shown straight away.
      showUnavailableDialog(UnavailableFeatureFragment.this, activity);
    }
  }

  public static void showUnavailableDialog(UnavailableFeatureFragment fragment,
                                           Activity activity) {
    DialogUtils.showAlert(activity, "¡Atención!", "Funcionalidad no disponible actualmente", null);
  }
}
