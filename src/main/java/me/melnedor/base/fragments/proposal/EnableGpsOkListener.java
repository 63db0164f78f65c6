package me.melnedor.base.fragments.proposal;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import me.melnedor.base.data.DialogUtils;

/**
 * OK button of the enable-GPS dialog of a proposal list: opens the location settings.
 */
public class EnableGpsOkListener implements DialogInterface.OnClickListener {

    public final ProposalFragment fragment;

    public EnableGpsOkListener(ProposalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtils.dismissConfirmDialog();
        fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
