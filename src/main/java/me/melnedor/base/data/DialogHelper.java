package me.melnedor.base.data;

import android.app.Activity;

/**
 * Progress dialog calls of the privacy screens, served by the single progress dialog of
 * DialogUtils.
 */
public class DialogHelper {

    public static void showProgressDialog(Activity activity) {
        DialogUtils.showLoadingDialog(activity);
    }

    public static void hideProgressDialog() {
        DialogUtils.dismissProgressDialog();
    }
}
