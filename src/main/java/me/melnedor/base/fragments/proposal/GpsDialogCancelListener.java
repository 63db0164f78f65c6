package me.melnedor.base.fragments.proposal;

import android.content.DialogInterface;

/**
 * Cancel button of the enable-GPS dialog; the fragment argument is not kept.
 */
public class GpsDialogCancelListener implements DialogInterface.OnClickListener {

    public GpsDialogCancelListener(ProposalDetailFragment fragment) {
    }

    // Closing the dialog needs no further action.
    @Override
    public void onClick(DialogInterface dialog, int i) {
    }
}
