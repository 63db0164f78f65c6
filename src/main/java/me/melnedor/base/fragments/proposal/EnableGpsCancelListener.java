package me.melnedor.base.fragments.proposal;

import android.content.DialogInterface;

import me.melnedor.base.data.DialogUtils;

/**
 * Cancel button of the enable-GPS dialog of a proposal list: the coupon is not used.
 */
public class EnableGpsCancelListener implements DialogInterface.OnClickListener {

    public final ProposalFragment fragment;

    public EnableGpsCancelListener(ProposalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtils.dismissConfirmDialog();
    }
}
