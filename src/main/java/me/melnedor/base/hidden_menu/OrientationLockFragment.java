/*
 * Base fragment that lets the screen rotate freely while it is shown, then asks the activity for a
 * fixed orientation recorded from the display rotation. onActivityCreated records portrait or
 * landscape and switches to sensor mode. onDestroyView reapplies the recorded value, so subclasses
 * that override either method must call super.
 */
package me.melnedor.base.hidden_menu;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A {@link Fragment} that lets the screen follow the sensor orientation while opened and
 * restores a saved orientation when its view is destroyed.
 *
 */
public class OrientationLockFragment extends Fragment {

    /**
     * Saved orientation.
     */
    public int savedOrientation;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int rotation = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();

        // Only ROTATION_0 maps to portrait; 90, 180 and 270 all map to landscape, so a device held
        // upside down at creation is restored as landscape.
        savedOrientation = (rotation == Surface.ROTATION_0)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requires the fragment to still be attached, because getActivity() is dereferenced.
        getActivity().setRequestedOrientation(savedOrientation);
    }
}
