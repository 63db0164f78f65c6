/*
 * Asks the location module for the user's zone and floor and reports the result in an alert on the
 * given activity.
 */
package me.melnedor.base.fragments.action;

import android.app.Activity;

import com.zenrezo.core.domain.repository.RepositoryCallbacks;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.zone_tap_image.ZoneNames;

/**
 * Fragmento que muestra al usuario la zona y la planta en las que se encuentra.
 */
public class LocationFragment extends BaseActionFragment {

    @Override
    public void performAction(final Activity activity) {
        ActivaPlayer.modules.locationModule.getLocation(new RepositoryCallbacks.ResultCallback() {
            @Override
            public void onResult(String zone, int floor) {
                // A null zone means the user could not be located. Otherwise the readable name is
                // used when ZoneNames knows the zone, and the raw zone code when it does not; for
                // zone A3 on floor 2 with no known name, the text reads Estás en la zona A3 de la
                // planta 2.
                if (zone != null) {
                    String zoneName = ZoneNames.getInstance().getZoneName(activity, zone);
                    if (zoneName != null) {
                        DialogUtils.showAlert(activity, "Ubicación", "Estás en la zona " + zoneName + " de la planta " + floor, null);
                    } else {
                        DialogUtils.showAlert(activity, "Ubicación", "Estás en la zona " + zone + " de la planta " + floor, null);
                    }
                } else {
                    DialogUtils.showAlert(activity, "Ubicación", "No ha sido posible ubicarte", null);
                }
            }
        });
    }
}
