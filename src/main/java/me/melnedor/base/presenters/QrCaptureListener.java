/*
 * Permission result callback for QR capture: when granted, it opens QrCaptureStayActivity for a
 * result, and when denied, it does nothing.
 */
package me.melnedor.base.presenters;

import android.content.Intent;

import me.melnedor.base.activities.QrCaptureStayActivity;
import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.fragments.proposal.ProposalFragment;

public class QrCaptureListener implements PermissionHelper.ResultCallback {
    public final ProposalPresenter presenter;
    public QrCaptureListener(ProposalPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * startActivityForResult is called on the fragment's activity, so the result arrives in that
     * activity's onActivityResult rather than the fragment's.
     */
    @Override public void onGranted() {
        // request code 2 identifies the QR capture result
        ((ProposalFragment) presenter.view).getActivity()
                .startActivityForResult(
                        new Intent(
                                ((ProposalFragment) presenter.view).getActivity(),
                                QrCaptureStayActivity.class
                        ), 2);
    }

    @Override public void onDenied() {}
}
