/*
 * Dialog button listener that opens UserInfoDialog asking for the missing personal data. It uses
 * mode "both" when hasVat and hasBoth are true, "vat" when only hasVat is, and "phone" whenever
 * hasVat is false. The dialog is shown in the loyalty card fragment's child fragment manager.
 */
package me.melnedor.base.fragments;

import android.content.DialogInterface;

import me.melnedor.base.dialogs.UserInfoDialog;

public class NeedInfoListener implements DialogInterface.OnClickListener {
    public final LoyaltyCardFragment fragment;
    public final boolean hasVat;
    public final boolean hasBoth;

    public NeedInfoListener(
            final LoyaltyCardFragment fragment,
            final boolean hasVat,
            final boolean hasBoth) {
        this.fragment = fragment;
        this.hasVat = hasVat;
        this.hasBoth = hasBoth;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        UserInfoDialog userInfoDialog;
        if (hasVat) {
            if (hasBoth) {
                userInfoDialog = UserInfoDialog.newInstance("both");
            } else {
                userInfoDialog = UserInfoDialog.newInstance("vat");
            }
        } else {
            userInfoDialog = UserInfoDialog.newInstance("phone");
        }
        // hasBoth is consulted only when hasVat is true, so hasVat false with hasBoth true still
        // asks for the phone.
        userInfoDialog.show(fragment.getChildFragmentManager(), "unused tag");
    }
}
