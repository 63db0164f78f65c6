/*
 * Shows the building map as a pager of floor fragments, plus a bar describing the current zone
 * with buttons for that zone's proposals and shops. A zone can come from the "zone" argument,
 * resolved in onCreate against ZoneNames. Otherwise onResume schedules a ZoneRefreshTask every 30
 * seconds, and its result comes back through updateZoneOf. updateZone maps a zone name to a
 * FloorCodes constant by reflection, moves the pager to the target floor and marks the zone on
 * that floor's fragment. It uses method 0 for detected zones and 1 for chosen ones. The floor
 * fragments are kept across view rebuilds in savedFloorMaps, and the timer stops in onPause and
 * whenever a zone is selected.
 */
package me.melnedor.base.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import io.zenrezo.culleredo.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.melnedor.base.FloorCodes;
import me.melnedor.base.adapters.FloorPagerAdapter;
import me.melnedor.base.common.SessionTracker;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.dialogs.EnableWifiDialog;
import me.melnedor.base.fragments.proposal.ProposalByZoneFragment;
import me.melnedor.base.fragments.shops.ShopsByZoneFragment;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.views.LockableViewPager;
import me.melnedor.base.views.NumberIndicator;
import me.melnedor.base.zone_tap_image.ZoneNames;

public class TabSelectionListener extends BaseFragment {
    /**
     * Taken from the pager adapter in onPause and selectZone. onCreateView hands it to the new
     * adapter so the existing floor fragments are reused when the view is rebuilt.
     */
    public HashMap<Integer, ZoneTapFragment> savedFloorMaps;
    /**
     * Zone bar. Its tag holds the last zone string passed to updateZone, which the details and
     * commerces buttons read.
     */
    public ViewGroup zoneItems;
    public LinearLayout helpAlert;
    public TextView zoneText;
    public Button commercesButton;
    public Button detailsButton;
    public LockableViewPager viewPager;
    public NumberIndicator floorIndicator;

    /**
     * Recreated on each scheduling in onResume, because a cancelled java.util.Timer and a
     * cancelled TimerTask cannot be scheduled again.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask;

    /**
     * When true, the next automatic update (method 0) runs the Wi-Fi check once and then clears
     * it.
     */
    public boolean wifiCheckPending;
    /**
     * Pager page that updateZone last moved to. It starts at 0 and is compared with the target
     * floor to decide whether the old floor's highlight must be removed.
     */
    public int currentFloor;
    /**
     * Last zone applied by updateZone. It becomes null after a missing zone or one with no
     * FloorCodes field.
     */
    public String currentZone;
    /**
     * Index of the argument zone in ZoneNames.indexByKey, or -1 when the key is not there.
     */
    public int zoneId;
    public String zoneName;
    /**
     * True once a zone is known, either from the arguments or from selectZone. onResume then
     * reapplies that zone instead of starting detection.
     */
    public boolean zoneResolved;

    /**
     * Sets the map as the title.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.drawer_map);

    }

    @Override
    public void onClick(View v) {
        // Details and commerces build their fragments from the zone string stored as zoneItems'
        // tag, which is null until updateZone has run.
        switch (v.getId()) {
            case R.id.map_details_button:
                ProposalByZoneFragment proposalByZone =
                        ProposalByZoneFragment.createForZone((String) zoneItems.getTag());
                ((Navigator) getActivity()).replaceFragment(proposalByZone, true, false, 0);
                break;
            case R.id.map_commerces_button:
                ShopsByZoneFragment fragment =
                        ShopsByZoneFragment.createForZone((String) zoneItems.getTag());
                ((Navigator) getActivity()).replaceFragment(fragment, true, false, 0);
                break;
            case R.id.map_help_alert:
                // Fades the help alert to fully transparent.
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(v, "alpha", 0f)
                        .start();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtains the zone and its index from the fragment arguments
        Bundle arguments = getArguments();
        if (arguments != null) {
            zoneName = arguments.getString("zone");
            // The lookup matches in lower case: the argument "Food" is searched as "food". A
            // missing key gives -1 and leaves zoneResolved false, so onResume falls back to
            // detection.
            if (zoneName != null && !zoneName.equalsIgnoreCase("")) {
                ZoneNames zoneNames = ZoneNames.getInstance();
                String lowerZoneName = zoneName.toLowerCase();
                zoneNames.ensureLoaded();
                if (zoneNames.indexByKey.containsKey(lowerZoneName)) {
                    zoneId = zoneNames.indexByKey.get(lowerZoneName).intValue();
                } else {
                    zoneId = -1;
                }
                if (zoneId > -1) {
                    zoneResolved = true;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.map_view, container, false);

        zoneItems = (ViewGroup) rootView.findViewById(R.id.zone_items);
        zoneItems.setOnClickListener(this);
        detailsButton = (Button) rootView.findViewById(R.id.map_details_button);
        detailsButton.setOnClickListener(this);
        commercesButton = (Button) rootView.findViewById(R.id.map_commerces_button);
        commercesButton.setOnClickListener(this);
        helpAlert = (LinearLayout) rootView.findViewById(R.id.map_help_alert);
        helpAlert.setOnClickListener(this);
        zoneText = (TextView) zoneItems.findViewById(R.id.zone_text);

        // find the views
        viewPager = (LockableViewPager) rootView.findViewById(R.id.map_viewpager);

        // set the adapter
        FloorPagerAdapter adapter =
                new FloorPagerAdapter(getChildFragmentManager(), getResources(), viewPager);
        // Reusing the saved map lets the new adapter keep the floor fragments created before the
        // view was destroyed.
        if (savedFloorMaps != null) {
            adapter.fragments = savedFloorMaps;
        }
        viewPager.setAdapter(adapter);

        floorIndicator = (NumberIndicator) rootView.findViewById(R.id.map_view_indicator);
        // The indicator's starting number comes from a resource and is then kept in step with the
        // pager.
        floorIndicator.setInitialNumber(getResources().getInteger(R.integer.map_initial_floor));
        floorIndicator.setViewPager(viewPager);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops the listeners and the pager reference. updateZone skips all pager work while
        // viewPager is null.
        detailsButton.setOnClickListener(null);
        detailsButton = null;
        commercesButton.setOnClickListener(null);
        commercesButton = null;
        viewPager = null;

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Stops periodic detection while paused and saves the floor fragment map. The pager is
        // still set at this point, because onDestroyView runs after onPause.
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
        }

        savedFloorMaps =
                ((FloorPagerAdapter) viewPager.getAdapter()).fragments;

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // There are three cases. A resolved zone is reapplied through selectZone. Otherwise,
        // detection runs only when SessionTracker reports being inside a building and the
        // inside_any_building preference is true. In every other case the zone bar is hidden.
        if (!zoneResolved) {
            if (!SessionTracker.getInstance().insideBuilding) {
                zoneItems.setVisibility(View.INVISIBLE);
            } else if (PreferenceManager
                    .getDefaultSharedPreferences(getActivity())
                    .getBoolean("inside_any_building", false)) {
                refreshTask = new ZoneRefreshTask(this);
                refreshTimer = new Timer();
                // The first run happens at once, then every 30000 ms (30 s) until the task or
                // timer is cancelled.
                refreshTimer.schedule(refreshTask, 0L, 30000L);
            } else {
                zoneItems.setVisibility(View.INVISIBLE);
            }
        } else {
            this.selectZone(zoneId, zoneName);
        }
    }

    /**
     * Changes the selected zone image, if the zone is part of a floor that is already being shown.
     * Otherwise, it changes the map to show the respective floor and changes the highlighted zone
     * image on it.
     *
     * @param zoneDetailed Name of the zone that is wanted to be shown
     * @param method       Way how the method was called: 0 - Automagically, 1- By the user clicking
     *                     it
     */
    private void updateZone(final String zoneDetailed, final int targetFloor, final int method) {
        int zoneCode;
        String zone;

        // The tag is set before any early return, so the buttons always act on the last zone
        // string received, null included.
        zoneItems.setTag(zoneDetailed);

        // if we have no zone currently detected, bail out
        if (zoneDetailed == null && currentZone == null) {
            return;
        }

        // if we have the same zone code, make sure the thing is visible
        if (zoneDetailed != null && currentZone != null) {
            if (zoneDetailed.equals(currentZone)) {
                zoneItems.setVisibility(View.VISIBLE);
            }
        }

        // update the current zone
        currentZone = zoneDetailed;

        // A null zone that arrives after a known one clears the current zone and shows the map
        // error dialog.
        if (currentZone == null) {
            DialogUtils.showTitledMessage(getActivity(),
                    R.string.error_dialog_title, R.string.mapview_error);
            currentZone = null;
            return;
        }

        // set the zone name from the given string (lower case -- android drawable restrictions)
        zone = currentZone.toLowerCase(Locale.getDefault());

        // Reflection reads the static int FloorCodes.zone_<zone>: zone "B2" becomes "b2" and the
        // field zone_b2. A missing field lands in the catch, which logs, shows the error dialog
        // and resets currentZone, so the pager is left unchanged.
        try {
            // get the drawable from the name we got
            Field f = FloorCodes.class.getField("zone_" + zone);
            zoneCode = f.getInt(null);

            zoneItems.setVisibility(View.VISIBLE);
            zoneText.setText(String.format(getContext()
                    .getString(R.string.mapview_zone), ZoneNames.getInstance().getZoneName(getActivity(), zone)));
        } catch (Exception e) {
            Log.e("ZoneMapHandler", "Error finding drawable.", e);
            // report
            DialogUtils.showTitledMessage(getActivity(),
                    R.string.error_dialog_title, R.string.mapview_error);

            currentZone = null;
            return;
        }

        // if the viewpager is still in place
        if (viewPager != null) {
            FloorPagerAdapter vpAdapter = (FloorPagerAdapter) viewPager.getAdapter();

            if (vpAdapter != null) {
                // The adapter keeps the zone code and its floor alongside the fragments it holds.
                vpAdapter.zoneId = zoneCode;
                vpAdapter.zoneFloor = targetFloor;

                // if we're in the wrong floor
                if (targetFloor != currentFloor) {
                    // reset the previous floor's fragment to its plain floor image
                    ZoneTapFragment fragment = vpAdapter.getItem(currentFloor);
                    // Removing the zone argument and loading the floor_<position> image leaves
                    // only the new floor with a highlighted zone. For example, leaving page 1
                    // reloads FloorCodes.floor_1 there.
                    fragment.getArguments().remove("zone");
                    fragment.position = fragment.getArguments().getInt("position");
                    // Failures here are printed and skipped, including the NullPointerException
                    // raised when that floor's zoneImage is null, so the move to the new floor
                    // still goes ahead.
                    try {
                        fragment.zoneImage.setImageResourceMap(
                                FloorCodes.class.getField("floor_" + fragment.position).getInt(null));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // change the viewpager position
                viewPager.setCurrentItem(targetFloor, true);

                // give the right drawable to the fragment
                ZoneTapFragment fragment = vpAdapter.getItem(viewPager.getCurrentItem());
                // Automatic updates (method 0) also call setZoomOut on the floor image.
                // User-chosen ones (method 1) leave the zoom as it is.
                boolean clicked = method == 1;

                // The zone code is stored in the fragment's arguments even when zoneImage is null;
                // in that case only the image update is skipped.
                fragment.getArguments().putInt("zone", zoneCode);
                if (fragment.zoneImage != null) {
                    fragment.zoneImage.setImageResourceMap(zoneCode);
                    if (!clicked) {
                        fragment.zoneImage.setZoomOut();
                    }
                }
            }
            // currentFloor changes only while the pager exists. After onDestroyView, the next call
            // still compares against the old floor.
            currentFloor = targetFloor;
        }

        // Runs only on automatic updates while the flag is set. Wi-Fi counts as on when it is
        // enabled or enabling, and the don't-ask preference suppresses the dialog. Any custom
        // dialog already shown through DialogUtils is dismissed before EnableWifiDialog takes its
        // place.
        if (wifiCheckPending && method == 0) {
            // show a dialog if wifi is not enabled
            WifiManager wifi = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
            int wifiState = wifi.getWifiState();
            boolean wifiEnabled = wifiState == WifiManager.WIFI_STATE_ENABLED ||
                    wifiState == WifiManager.WIFI_STATE_ENABLING;
            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(getContext());
            boolean dontAsk = preferences
                    .getBoolean("enable_wifi_automatically_dont_question_again", false);
            if (!wifiEnabled && !dontAsk) {
                FragmentActivity activity = getActivity();
                androidx.appcompat.app.AppCompatDialog currentDialog = DialogUtils.customDialog;
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
                DialogUtils.customDialog = new EnableWifiDialog(activity);
                DialogUtils.customDialog.show();
            }
            wifiCheckPending = false;
        }
    }

    /**
     * Static entry point that ZoneRefreshTask uses to reach the private updateZone from another
     * class.
     */
    public static void updateZoneOf(TabSelectionListener f, final String detailed,
                                    final int targetFloor, final int method) {
        f.updateZone(detailed, targetFloor, method);
    }

    /**
     * Applies a zone as a user choice (method 1), then stops detection. It records the zone as
     * resolved, so onResume reapplies it instead of detecting again, and saves the floor fragment
     * map.
     */
    public void selectZone(int code, String zone) {
        updateZone(zone.toLowerCase(), code, 1);
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
        }

        zoneResolved = true;
        zoneId = code;
        zoneName = zone;
        savedFloorMaps =
                ((FloorPagerAdapter) viewPager.getAdapter()).fragments;
    }
}
