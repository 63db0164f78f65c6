/*
 * Map prompt button handler that closes the progress dialog and opens MapCouponActivity with the
 * buildings CouponDialog matched against the proposal's notes.
 */
package me.melnedor.base.dialogs;

import android.content.DialogInterface;

import java.util.ArrayList;

import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.mapcoupon.MapCouponActivity;

public class MapRedirectClickListener implements DialogInterface.OnClickListener {
    public final ArrayList buildings;
    public final CouponDialog couponDialog;

    public MapRedirectClickListener(CouponDialog couponDialog, ArrayList arrayList) {
        this.couponDialog = couponDialog;
        this.buildings = arrayList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DialogUtils.dismissProgressDialog();
        // The list may be empty when no buildings loaded; getContext() must be non-null, so the
        // dialog must still be attached.
        this.couponDialog.getContext().startActivity(MapCouponActivity.createIntent(this.couponDialog.getContext(), this.buildings));
    }
}
