/*
 * Shows one floor plan as a tappable ZoneTapImageView inside a pager. onCreateView reads the floor
 * position from the arguments and attaches that floor's colour-to-key map, then onActivityCreated
 * finds the floor's image and area resources by reflection on FloorCodes. Area results go to a
 * ZoneAreaOwner, whose fragment SelectionRunnable uses to reach the parent. onDestroyView detaches
 * the listener and recycles the view tree.
 */
package me.melnedor.base.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.HashMap;

import me.melnedor.base.FloorCodes;
import me.melnedor.base.views.LockableViewPager;
import me.melnedor.base.zone_tap_image.OnAreaObtainedListener;
import me.melnedor.base.zone_tap_image.ZoneNames;
import me.melnedor.base.zone_tap_image.ZoneTapImageView;

public class ZoneTapFragment extends Fragment {

    /**
     * Set in onCreateView and read in onActivityCreated, so that call order is required.
     */
    public int position;
    public ZoneTapImageView zoneImage;
    /**
     * Handed to the image view in onCreateView as it is at that moment.
     */
    public LockableViewPager viewPager;
    /**
     * Created with the fragment, so every view this fragment creates gets the same listener
     * object.
     */
    public OnAreaObtainedListener areaListener = new ZoneAreaOwner(this);

    public static class ZoneAreaOwner implements OnAreaObtainedListener {

        public final ZoneTapFragment fragment;

        ZoneAreaOwner(ZoneTapFragment f) {
            fragment = f;
        }
    }

    public final void recycleViews(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i=0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleViews(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            Bundle b = getArguments();
            // Field names come from position: position 1 reads FloorCodes.floor_1 and
            // floor_1_areas, and getInt(null) reads them as static int fields.
            Field zoneLayoutField = FloorCodes.class.getField("floor_" + position);
            Field zoneAreasField = FloorCodes.class.getField("floor_" + position + "_areas");
            // A nonzero "zone" argument overrides the floor's default image; a zero or absent
            // value falls back to the reflected floor_N.
            int floorId = b.getInt("zone", 0);
            if (floorId == 0) {
                floorId = zoneLayoutField.getInt(null);
            }
            zoneImage.setImageResources(floorId, zoneAreasField.getInt(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        zoneImage = new ZoneTapImageView(getActivity());
        Bundle b = getArguments();
        position = b.getInt("position");
        ZoneNames names = ZoneNames.getInstance();
        // Positions other than 0 and 1 leave areas null, and null is passed to setAreasMap.
        HashMap<Integer, String> areas = null;
        // Area colours of the floor plan mapped to zone keys, built lazily per floor
        if (position == 0) {
            // The maps live on the ZoneNames instance and are filled once, then reused by later
            // fragments for the same floor; both floors use the same two colours but map them to
            // different keys.
            if (names.namesById == null) {
                names.namesById = new HashMap<>();
                names.namesById.put(Color.parseColor("#0000ff"), "w");
                names.namesById.put(Color.parseColor("#ff0000"), "f");
            }
            areas = names.namesById;
        } else if (position == 1) {
            if (names.colorNamesById == null) {
                names.colorNamesById = new HashMap<>();
                names.colorNamesById.put(Color.parseColor("#0000ff"), "r");
                names.colorNamesById.put(Color.parseColor("#ff0000"), "m");
            }
            areas = names.colorNamesById;
        }
        zoneImage.setAreasMap(areas);
        zoneImage.setOnAreaObtainedListener(areaListener);
        zoneImage.setLockableViewPager(viewPager);
        return zoneImage;
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, so getView still returns the image view for recycling.
        zoneImage.setOnClickListener(null);
        zoneImage = null;
        recycleViews(getView());
        // Asks for a collection once the view is released; the VM may ignore it.
        System.gc();
        super.onDestroyView();
    }
}
