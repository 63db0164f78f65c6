/*
 * Turns the building list into map entries and gathers the user's position and player id, writing
 * them straight into the fields of a MapCouponActivity. The constructor does all of this once; the
 * activity's update button also calls getCurrentLocation to refresh the position.
 */
package me.melnedor.base.mapcoupon;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.zenrezo.core.data.repository.SalidaLocationManager;
import com.pelretia.salida.Building;
import com.pelretia.salida.Salida;

import java.util.ArrayList;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.SessionTracker;

public class MapCouponPresenter{

    public MapCouponView view;

    public MapCouponPresenter(MapCouponView view, ArrayList<Building> buildings) {

        this.view = view;
        Location location = getCurrentLocation();
        // The view must be a MapCouponActivity; any other MapCouponView makes this cast throw
        // ClassCastException.
        MapCouponActivity mapCouponActivity = (MapCouponActivity) this.view;
        // Without a location, the static fields keep whatever they held before, possibly from an
        // earlier instance.
        if (location != null) {
            mapCouponActivity.currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            mapCouponActivity.currentLocation = location;
        }
        mapCouponActivity.playerId = ActivaPlayer.instance.session.player.getPlayerId();


        mapCouponActivity.sites = new ArrayList<>();
        // A null list leaves sites empty, so only the user position is drawn.
        if(buildings!=null)
        for (Building building: buildings) {
            mapCouponActivity.sites.add(mapCouponActivity.new BuildingMarker(building.getName(),
                    (float) building.getLatitude(),
                    (float) building.getLongitude(),
                    (float) building.getRadius()));
        }
    }

    /**
     * Obtains the current user location.
     * @return the current user location or null if none is available
     */
    public Location getCurrentLocation() {
        SessionTracker.getInstance();
        // The location repository must be a SalidaLocationManager, or this cast throws.
        Salida salida = ((SalidaLocationManager) ActivaPlayer.instance.locationModule.locationRepository).salida;
        return salida != null ? salida.getLastLocation() : null;
    }

}
