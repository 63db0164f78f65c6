package me.melnedor.base.fragments.proposal;

import io.zenrezo.culleredo.R;

import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.data.DialogUtils;

/**
 * Result of the location permission asked before using a coupon in a proposal list: once granted
 * the coupon flow goes on, otherwise the user is told why it can't.
 */
public class LocationPermissionCallback implements PermissionHelper.ResultCallback {

    public final ProposalFragment fragment;

    public LocationPermissionCallback(ProposalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        fragment.presenter.checkLocationAndOpenMap();
    }

    @Override
    public void onDenied() {
        DialogUtils.showTitledMessage(fragment.getActivity(), R.string.error_dialog_title,
                R.string.coupon_dialog_location_permission_denied);
    }
}
