/*
 * Handles the result of the fine-location request made by ProposalDetailFragment's coupon button.
 * A grant starts the SessionTracker. A denial shows a two-button dialog about GPS access, with the
 * app name inserted into the message.
 */
package me.melnedor.base.fragments.proposal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import io.zenrezo.culleredo.R;

import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.common.SessionTracker;
import me.melnedor.base.data.DialogUtils;

public class GpsPermissionCallback implements PermissionHelper.ResultCallback {

    public final ProposalDetailFragment fragment;

    public GpsPermissionCallback(ProposalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        // This only starts tracking and does not open the coupon dialog, so the user has to tap
        // the coupon button again to redeem.
        SessionTracker.getInstance().start(fragment.getContext());
    }

    @Override
    public void onDenied() {
        // Of the two listeners, the first opens this app's settings page and the second only
        // closes the dialog.
        DialogUtils.showDialogWithButtons(fragment.getActivity(),
                fragment.getString(R.string.redeem_access_title),
                fragment.getString(R.string.redeem_access_gps,
                        fragment.getResources().getString(io.zenrezo.culleredo.R.string.app_name)),
                fragment.getString(R.string.login_email_mandatory_dialog_negative_button),
                fragment.getString(R.string.login_email_mandatory_dialog_positive_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the app leaves for the settings screen.
                        DialogUtils.dismissConfirmDialog();
                        Intent intent = new Intent();
                        // This is the standard Android intent for an app's details page, aimed at
                        // this app through a package: URI that carries its own package name.
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", fragment.getContext().getPackageName(), null));
                        // The intent is launched through the fragment's gpsSettingsLauncher, so
                        // returning from settings runs presenter.isLocationEnabled() again.
                        fragment.gpsSettingsLauncher.launch(intent, null);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogUtils.dismissConfirmDialog();
                    }
                });
    }
}
