/*
 * Shows a Google map with the user's position and one circle per building from the list passed in
 * the launching intent. onCreate reads the building list. onStart builds a MapCouponPresenter,
 * which turns the buildings into BuildingMarker entries and fills the shared location fields, and
 * then requests the map. Once onMapReady hands over the map, showSitesOnMap clears it, draws
 * everything and fits the camera. The update button re-reads the location through the presenter
 * and redraws if the map is already available.
 */
package me.melnedor.base.mapcoupon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelretia.salida.Building;

import io.zenrezo.culleredo.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.melnedor.base.data.DialogUtils;

public class MapCouponActivity extends AppCompatActivity implements MapCouponView, OnMapReadyCallback {

    /**
     * Created anew in each onStart; onMapReady reaches this activity through its view field, so it
     * must be set before the map callback arrives.
     */
    public MapCouponPresenter presenter;

    /**
     * Inner, non-static class, so each instance needs an enclosing activity; the presenter creates
     * them with mapCouponActivity.new.
     */
    public class BuildingMarker {
        public LatLng position;
        public String name;
        /**
         * Circle radius in metres, as passed to CircleOptions.radius.
         */
        public float radius;



        public BuildingMarker(String name, float lat, float lng, float radius) {
            this.name = name;
            this.position = new LatLng(lat, lng);
            this.radius = radius;
        }
    }

    /**
     * Static, so both location fields are shared by every instance of this activity and keep their
     * values after it finishes; the presenter writes them, and showSitesOnMap draws the user only
     * when both are non-null.
     */
    public static LatLng currentLatLng;
    public static Location currentLocation;
    public Marker userMarker;
    public String playerId;
    public List<BuildingMarker> sites;
    public ImageButton updateButton;
    public ArrayList<Building> buildings;
    public GoogleMap googleMap;

    /**
     * Create an intent to launch this activity
     * @param context context containing the activity
     * @param buildings the buildings to show on the map
     * @return an intent to launch this activity with all required parameters
     */
    public static Intent createIntent(Context context, List<Building> buildings) {
        Intent intent = new Intent(context, MapCouponActivity.class);
        // The list must also be Serializable (an ArrayList is), or this cast throws
        // ClassCastException; onCreate reads it back under the same key as an ArrayList.
        intent.putExtra("building_list",(Serializable)buildings);
        return intent;
    }

    public void showSitesOnMap() {
        // Clearing first lets this run repeatedly, from onMapReady and from the update button,
        // without piling up markers and circles.
        googleMap.clear();
        // Collects every drawn point so the camera can be fitted to all of them at the end.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (currentLatLng != null && currentLocation != null) {
            // The hue passed to defaultMarker tints the user's pin so it differs from the building
            // pins, which use the default icon.
            MarkerOptions markerOptions = new MarkerOptions().title(playerId)
                    .position(currentLatLng)
                    .icon(BitmapDescriptorFactory.defaultMarker(240.0F));


            userMarker = googleMap.addMarker(markerOptions);

             // The accuracy circle's radius is the location's reported accuracy in metres, so a
             // fix accurate to 30 m draws a 30 m circle.
             CircleOptions circleOptions = new CircleOptions()
                    .center(currentLatLng)
                    .radius(currentLocation.getAccuracy())
                    .fillColor(getResources().getColor(R.color.shade_blue))
                    .strokeColor(getResources().getColor(R.color.stroke_blue))
                    .strokeWidth(2.0f);

            googleMap.addCircle(circleOptions);

            builder.include(currentLatLng);
            userMarker.showInfoWindow();
        }

        for (BuildingMarker s : sites) {
            CircleOptions circleOptions = new CircleOptions()
                    .center(s.position)
                    .radius(s.radius)
                    .fillColor(getResources().getColor(R.color.shade_red))
                    .strokeColor(getResources().getColor(R.color.stroke_red))
                    .strokeWidth(2.0f);

            googleMap.addCircle(circleOptions);

            Marker marker = googleMap.addMarker(
                    new MarkerOptions().title(s.name)
                            .position(s.position));
            // Google Maps shows one info window at a time, so after the loop the last site's
            // window stays open, or the user's window if there are no sites.
            marker.showInfoWindow();

            builder.include(s.position);
        }

        try {
            final int width = getResources().getDisplayMetrics().widthPixels;
            final int height = getResources().getDisplayMetrics().heightPixels;
            // Padding is a fifth of the screen width: on a 1080 px wide screen the bounds keep 216
            // px from each edge.
            final int padding = (int) (width * 0.20);

            // build() throws IllegalStateException when no point was included, that is with no
            // location and no sites; that and any camera error land in the catch below.
            LatLngBounds bounds = builder.build();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
        } catch (Exception ex) {
            // Any failure shows an error dialog whose button leaves the activity through
            // onBackPressed.
            DialogUtils.showTitledMessageWithAction(this, R.string.error_dialog_title,
                    R.string.coupon_dialog_location_not_enabled,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Store the map first: showSitesOnMap, reached below through presenter.view (this
        // activity, since onStart passes this), draws on googleMap.
        googleMap = map;
        googleMap.setMapType(1);

        ((MapCouponActivity) this.presenter.view).showSitesOnMap();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_coupon);

        updateButton = findViewById(R.id.button_update);
        // getExtras() is null unless the intent carries extras, so this activity expects to be
        // launched with an intent from createIntent.
        buildings = (ArrayList<Building>) getIntent().getExtras().getSerializable("building_list");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Must come before getMapAsync so that onMapReady finds the presenter; the presenter also
        // refreshes the static location fields and rebuilds sites from buildings.
        presenter = new MapCouponPresenter(this, buildings);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.gmLocation);
        mapFragment.getMapAsync(this);

        updateButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(final View v) {
                                                Location current = presenter.getCurrentLocation();
                                                if (current != null) {
                                                    // Only currentLatLng is refreshed; currentLocation,
                                                    // which sets the user circle's radius, keeps the
                                                    // value the presenter set. A null location leaves
                                                    // the previous position in place.
                                                    currentLatLng = new LatLng(current.getLatitude(), current.getLongitude());
                                                }
                                                // The button can be pressed before onMapReady has
                                                // run; in that case nothing is drawn yet and only
                                                // the position is stored.
                                                if (googleMap != null) {
                                                    showSitesOnMap();
                                                }
                                            }
                                        }

        );
    }
}
