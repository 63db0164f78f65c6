/*
 * Timer task behind the map's periodic zone detection. Each run moves to the UI thread, shows a
 * loading dialog, hides the zone bar and hands a BuildingCheckTask to the app's task executor. The
 * task's callback returns to the UI thread to dismiss the dialog and apply the detected zone and
 * floor as an automatic update (method 0).
 */
package me.melnedor.base.fragments;

import android.view.View;

import java.util.TimerTask;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.BuildingCheckTask;
import me.melnedor.base.common.SessionTracker;
import me.melnedor.base.data.DialogUtils;

public class ZoneRefreshTask extends TimerTask {
    public final TabSelectionListener zoneMapFragment;

    public ZoneRefreshTask(final TabSelectionListener zoneMapFragment) {
        super();

        this.zoneMapFragment = zoneMapFragment;
    }

    @Override
    public void run() {
        // Timer tasks run on the timer's own thread, so the view and dialog work is posted to the
        // UI thread.
        zoneMapFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showLoadingDialog(zoneMapFragment.getActivity());
                zoneMapFragment.zoneItems.setVisibility(View.INVISIBLE);
                SessionTracker sessionTracker = SessionTracker.getInstance();
                SessionTracker.BuildingDetectorCallback callback = new SessionTracker.BuildingDetectorCallback() {
                    @Override
                    public void onResult(final String zone, final int floor) {
                        // The result can arrive after the fragment has left its activity; in that
                        // case it is dropped.
                        if (zoneMapFragment.getActivity() == null) {
                            return;
                        }
                        zoneMapFragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.dismissProgressDialog();
                                TabSelectionListener.updateZoneOf(zoneMapFragment, zone, floor, 0);
                            }
                        });
                    }
                };
                ActivaPlayer.component.taskExecutor.execute(new BuildingCheckTask(sessionTracker, callback));
            }
        });
    }
}
