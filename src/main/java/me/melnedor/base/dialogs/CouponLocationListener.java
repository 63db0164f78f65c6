package me.melnedor.base.dialogs;

import me.melnedor.base.common.SessionTracker;

/**
 * Session callback tied to a CouponDialog, passed to BuildingsResultCallback when the dialog loads
 * buildings.
 */
public class CouponLocationListener implements SessionTracker.SessionCallback {
    public final CouponDialog couponDialog;

    public CouponLocationListener(CouponDialog couponDialog) {
        this.couponDialog = couponDialog;
    }
}
