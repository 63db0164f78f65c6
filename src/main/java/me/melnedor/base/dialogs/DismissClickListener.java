/*
 * Button handler for the coupon map prompt that only closes the progress dialog through
 * DialogUtils; the CouponDialog argument is not kept.
 */
package me.melnedor.base.dialogs;

import android.content.DialogInterface;

import me.melnedor.base.data.DialogUtils;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(CouponDialog couponDialog) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DialogUtils.dismissProgressDialog();
    }
}
