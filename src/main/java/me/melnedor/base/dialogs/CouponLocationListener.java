package me.melnedor.base.dialogs;

import com.pelretia.salida.Building;

import java.util.List;

import me.melnedor.base.data.DialogUtils;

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

    /**
     * The dialog keeps the buildings for the map choice, and the loading dialog shown while they
     * loaded is closed.
     */
    @Override
    public void onBuildingsLoaded(List<Building> buildings) {
        couponDialog.buildings = buildings;
        DialogUtils.dismissProgressDialog();
    }
}
