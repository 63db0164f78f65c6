package io.zenrezo.culleredo;

import static io.zenrezo.culleredo.ProposalDetailJobsTest.detail;
import static io.zenrezo.culleredo.ProposalDetailJobsTest.home;
import static io.zenrezo.culleredo.ProposalDetailJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import backend.Store;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelretia.common.EntityModule;
import com.pelretia.common.EntitySCP;
import com.pelretia.common.ScpPreferences;
import com.pelretia.common.Zenrezo;
import com.pelretia.common.ZenrezoProvider;
import com.pelretia.salida.Building;
import com.pelretia.salida.GoogleLocationProximityBroadcastReceiver;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zenrezo.core.data.db.model.ProposalEntity;
import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import com.zenrezo.core.data.repository.SalidaLocationManager;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.dialogs.CouponDialog;
import me.melnedor.base.fragments.proposal.ProposalDetailFragment;
import me.melnedor.base.mapcoupon.MapCouponActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

public class CouponJobsTest extends AppTestBase {

    /** The coupon dialog the proposal's use-coupon button opened. */
    static CouponDialog couponDialog(ProposalDetailFragment detail) {
        CouponDialog[] dialog = new CouponDialog[1];
        await("the coupon dialog", () -> (dialog[0] = (CouponDialog) detail.getChildFragmentManager()
                .findFragmentByTag(CouponDialog.class.getName())) != null && dialog[0].sendButton != null);
        return dialog[0];
    }

    @Test
    public void c12_redeemACoupon() throws Exception {
        MainActivity main = home(this);
        ProposalDetailFragment detail = detail(main, 701);
        detail.useCouponButton.performClick();
        CouponDialog dialog = couponDialog(detail);
        // the till's code of the store
        dialog.couponInput.setText("501");
        dialog.sendButton.performClick();
        await("the result", () -> dialog.resultText.getVisibility() == View.VISIBLE);
        assertEquals(context().getString(R.string.coupon_dialog_status_ok), dialog.resultText.getText().toString());
        assertEquals(1, backend.store.redemptions.size());
        JsonObject redemption = backend.store.redemptions.get(0);
        assertEquals(701, redemption.get("coupon_id").getAsLong());
        assertEquals(501, redemption.get("commerce_id").getAsLong());
        assertEquals(1001, redemption.get("user_id").getAsLong());
        // the proposal shows the redemption and no longer offers the coupon
        await("the detail updated", () -> detail.useCouponButton.getVisibility() == View.GONE);
        assertTrue(detail.remainingCouponsText.getText().toString()
                .startsWith(context().getString(R.string.view_proposal_coupon_exchange_date, "").trim()));
        ProposalEntity stored = SQLite.select().from(ProposalEntity.class).where(ProposalEntity_Table.id.eq(701L)).querySingle();
        assertEquals(1, stored.remainingCoupons);
        assertNotNull(stored.usageDate);
    }

    @Test
    public void c12_theCouponDialogComesBackAfterARotation() throws Exception {
        MainActivity main = home(this);
        detail(main, 701).useCouponButton.performClick();
        couponDialog((ProposalDetailFragment) shown(main));
        // the user turns the phone: Android builds the screen, the detail and the dialog again
        main.recreate();
        idle();
        MainActivity again = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
        CouponDialog dialog = couponDialog((ProposalDetailFragment) shown(again));
        dialog.couponInput.setText("501");
        dialog.sendButton.performClick();
        await("the result", () -> dialog.resultText.getVisibility() == View.VISIBLE);
        assertEquals(701, backend.store.redemptions.get(0).get("coupon_id").getAsLong());
    }

    @Test
    public void theCodeMustBeANumberAndTheStoresPin() throws Exception {
        MainActivity main = home(this);
        ProposalDetailFragment detail = detail(main, 701);
        detail.useCouponButton.performClick();
        CouponDialog dialog = couponDialog(detail);
        for (String code : new String[] {"", "A-501", "-501"}) {
            dialog.couponInput.setText(code);
            dialog.sendButton.performClick();
            assertEquals(context().getString(R.string.coupon_dialog_errors_invalid_coupon_format), dialog.couponInput.getError());
        }
        settle();
        assertEquals(View.GONE, dialog.resultText.getVisibility());
        // another store's code
        dialog.couponInput.setText("502");
        dialog.sendButton.performClick();
        await("the result", () -> dialog.resultText.getVisibility() == View.VISIBLE);
        assertEquals(context().getString(R.string.coupon_dialog_status_invalid_pin), dialog.resultText.getText().toString());
        assertTrue(backend.store.redemptions.isEmpty());
        assertEquals(View.VISIBLE, dialog.sendButton.getVisibility());
    }

    @Test
    public void aCouponUnknownToTheServerIsSyncedAndTriedOnceMore() throws Exception {
        MainActivity main = home(this);
        ProposalDetailFragment detail = detail(main, 701);
        // the centre withdraws the coupon after the app's last sync
        synchronized (backend.store) {
            Store.byId(backend.store.proposals, 701).addProperty("coupon_usage_limit", 0);
        }
        List<String> asked = new CopyOnWriteArrayList<>();
        backend.server.removeContext("/");
        backend.server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            backend.dispatch(exchange);
        });
        detail.useCouponButton.performClick();
        CouponDialog dialog = couponDialog(detail);
        dialog.couponInput.setText("501");
        dialog.sendButton.performClick();
        await("the second try", () -> asked.lastIndexOf("/api/coupons/501/redeem") > asked.indexOf("/api/coupons/501/redeem"));
        settle();
        int first = asked.indexOf("/api/coupons/501/redeem");
        assertTrue(asked.subList(first, asked.size()).contains("/api/catalog"));
        assertEquals(2, asked.stream().filter(path -> path.endsWith("/redeem")).count());
        assertTrue(backend.store.redemptions.isEmpty());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(context().getString(R.string.client_error), message.getText().toString());
    }

    /**
     * The centre lets coupons be redeemed only inside their buildings; the user granted location and
     * the licence is granted (what a granted licence leaves in ScpPreferences: the licence server
     * itself refuses), so the app runs the Salida SDK against the stand-in.
     */
    private MainActivity homeWithLocation() throws Exception {
        synchronized (backend.store) {
            backend.store.centre.getAsJsonObject("config").getAsJsonObject("modules")
                    .getAsJsonObject("coupon_redeem_inside_building").addProperty("enabled", true);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        // the device's location in high-accuracy mode
        ShadowLocationManager locations = shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity main = home(this, token -> {
            EntitySCP scp = ZenrezoProvider.getGson().fromJson("{'center_id':1,'app_name':'Culleredo',"
                    + "'bundle_id':'io.zenrezo.culleredo','endpoint':'" + backend.baseUrl() + "',"
                    + "'sdk_modules':[{'name':'loc','config':{'inside_logs':true}}]}", EntitySCP.class);
            ScpPreferences scpPreferences = Zenrezo.sdkCore.scpPrefs;
            scpPreferences.saveScp(scp);
            for (EntityModule module : scp.modules) {
                scpPreferences.saveModule(module);
            }
            scpPreferences.preferences.edit().putLong("SCP_DATA_LAST_DOWNLOAD", System.currentTimeMillis()).commit();
        });
        await("the Salida SDK", () -> locationManager().salida != null);
        return main;
    }

    private static SalidaLocationManager locationManager() {
        return (SalidaLocationManager) ActivaPlayer.instance.locationModule.locationRepository;
    }

    @Test
    public void c12_redeemACouponInsideItsBuilding() throws Exception {
        MainActivity main = homeWithLocation();
        ProposalDetailFragment detail = detail(main, 701);
        detail.useCouponButton.performClick();
        CouponDialog dialog = couponDialog(detail);
        await("the buildings", () -> dialog.buildings != null);
        // the SDK has the user inside the mall (building 101)
        Building mall = dialog.buildings.get(0);
        context().getSharedPreferences("salida_prefs", Context.MODE_PRIVATE).edit()
                .putString("last_inside_building", new Gson().toJson(mall)).commit();
        dialog.couponInput.setText("501");
        // the position the fused location provider hands the SDK, in the mall
        Location here = new Location("fused");
        here.setLatitude(43.288);
        here.setLongitude(-8.388);
        here.setAccuracy(15f);
        here.setTime(System.currentTimeMillis());
        context().sendBroadcast(new Intent(context(), GoogleLocationProximityBroadcastReceiver.class)
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                        LocationResult.create(Collections.singletonList(here))));
        settle();
        dialog.sendButton.performClick();
        await("the result", () -> dialog.resultText.getVisibility() == View.VISIBLE);
        assertEquals(context().getString(R.string.coupon_dialog_status_ok), dialog.resultText.getText().toString());
        assertEquals(1, backend.store.redemptions.size());
        // the user was last seen outside: the SDK is told she should be detected inside, and logs it
        await("the SDK's inside log", () -> !backend.store.logUploads.isEmpty());
        assertEquals("inside", backend.store.logUploads.get(0).get("log_type").getAsString());
    }

    /** Google Maps (a host): an object of the SDK's internal interface that notes the calls the app makes. */
    static Object mapsHost(Class<?> type, List<Object[]> calls) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Class<?> returns = method.getReturnType();
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "maps host";
            }
            calls.add(new Object[] {method.getName(), args == null ? null : args[0]});
            return returns == void.class ? null : returns == boolean.class ? (Object) false : returns == int.class ? (Object) 0
                    : returns == float.class ? (Object) 0f : returns == double.class ? (Object) 0d
                    : returns == long.class ? (Object) 0L : returns.isInterface() ? mapsHost(returns, calls) : null;
        });
    }

    @Test
    public void c13_mapOfBuildingsForACoupon() throws Exception {
        MainActivity main = homeWithLocation();
        ProposalDetailFragment detail = detail(main, 701);
        detail.useCouponButton.performClick();
        CouponDialog dialog = couponDialog(detail);
        await("the buildings", () -> dialog.buildings != null);
        // the user is not inside the coupon's building: the app offers the map
        dialog.couponInput.setText("501");
        dialog.sendButton.performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MapCouponActivity map = launch(MapCouponActivity.class, nextStarted(main));
        // a tap on update before the map is ready waits for it
        map.updateButton.performClick();
        // the map is ready (Google's map servers are a host): the SDK hands the app its map
        List<Object[]> calls = new CopyOnWriteArrayList<>();
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) mapsHost(ICameraUpdateFactoryDelegate.class, calls));
        map.onMapReady(new GoogleMap((IGoogleMapDelegate) mapsHost(IGoogleMapDelegate.class, calls)));
        List<String> drawn = new ArrayList<>();
        for (Object[] call : calls) {
            if (call[1] instanceof CircleOptions) {
                CircleOptions circle = (CircleOptions) call[1];
                drawn.add("circle " + Math.round(circle.getCenter().latitude * 1000) + " "
                        + Math.round(circle.getCenter().longitude * 1000) + " " + circle.getRadius());
            } else if (call[1] instanceof MarkerOptions) {
                drawn.add("marker " + ((MarkerOptions) call[1]).getTitle());
            } else if (call[0].equals("moveCamera")) {
                drawn.add("camera");
            }
        }
        assertEquals(Arrays.asList("circle 43288 -8388 150.0", "marker Edificio Principal", "camera"), drawn);
        assertTrue(backend.store.redemptions.isEmpty());
    }
}
