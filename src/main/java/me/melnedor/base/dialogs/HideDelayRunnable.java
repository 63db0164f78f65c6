/*
 * Delayed task from hideSendButton that closes the shared progress dialog, printing rather than
 * throwing any failure.
 */
package me.melnedor.base.dialogs;

import me.melnedor.base.data.DialogUtils;

public class HideDelayRunnable implements Runnable {
    public HideDelayRunnable(CouponDialog couponDialog) {
    }

    @Override
    public void run() {
        try {
            DialogUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
