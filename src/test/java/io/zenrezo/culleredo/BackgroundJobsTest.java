package io.zenrezo.culleredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.gson.JsonObject;
import com.pelretia.salida.Building;
import com.pelretia.salida.BuildingModel;
import com.pelretia.salida.InOutNotifier;
import com.zenrezo.core.data.repository.SalidaLocationManager;
import com.zenrezo.core.domain.interactor.CompletableCallback;
import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.services.FirebaseMessagingService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

public class BackgroundJobsTest extends AppTestBase {

    private static SharedPreferences defaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** What Google Play services hands the app: FCM's broadcast processor starts the messaging service from the manifest. */
    private static void deliverToMessagingService(Intent message) throws Exception {
        message.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        com.google.android.gms.tasks.Task<Integer> started = new FcmBroadcastProcessor(context()).process(message);
        await("the messaging service to be started", started::isComplete);
        Intent start = shadowOf(ActivaPlayer.instance).getNextStartedService();
        assertEquals(FirebaseMessagingService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(FirebaseMessagingService.class, start).create().startCommand(0, 1);
    }

    private static SalidaLocationManager locationManager() {
        return (SalidaLocationManager) ActivaPlayer.instance.locationModule.locationRepository;
    }

    private static ShadowAlarmManager.ScheduledAlarm scanAlarm(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().endsWith("WifiWrapper$WifiScanAlarmReceiver")) {
                return alarm;
            }
        }
        return null;
    }

    private static long count(android.database.sqlite.SQLiteDatabase db, String table) {
        return android.database.DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void h1_receiveAPush() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        launch(MainActivity.class);
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "0:1700000000%abc")
                .putExtra("from", "123456789")
                .putExtra("proposal_id", "701")
                .putExtra("push_id", "55")
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.notification.title", "Rebajas")
                .putExtra("gcm.notification.body", "Hasta un 50% en moda")
                .putExtra("gcm.notification.image", backend.baseUrl() + "images/push-55.png");
        deliverToMessagingService(push);

        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        await("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Rebajas", shadowOf(shown).getContentTitle().toString());
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("701", open.getStringExtra("proposal_id"));
        assertEquals("55", open.getStringExtra("push_id"));
        await("the push feedback on the server", () -> backend.store.feedback.size() > 0);
        JsonObject feedback = backend.store.feedback.get(0);
        assertEquals("55", feedback.get("object_id").getAsString());
    }

    @Test
    public void h2_pushTokenRefresh() throws Exception {
        String token = signIn(ANA, ANA_PASSWORD);
        deliverToMessagingService(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-2"));
        SharedPreferences persistent = context().getSharedPreferences("persistent_preferences", Context.MODE_PRIVATE);
        await("the token synced", () -> persistent.getBoolean("firebase_token_saved", false));
        assertEquals("fcm-token-2", defaultPrefs().getString("firebase_token", null));
        JsonObject user = call("GET", "api/user?user_id=1001", "Bearer " + token, null);
        assertEquals("fcm-token-2", user.get("subscriber_id").getAsString());
    }

    @Test
    public void h3_deviceBoot() throws Exception {
        shadowOf(ActivaPlayer.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        signIn(ANA, ANA_PASSWORD);
        SdkJobsTest.grantLicence(backend, "loc");
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await("the tracking to restart", () -> locationManager().salida != null);
    }

    @Test
    public void h4_buildingEnterAndExitFromTheSdk() {
        BuildingModel model = new BuildingModel();
        model.id = 101;
        model.name = "Ria Norte";
        Building mall = new Building(model);
        InOutNotifier.getInstance().sendInOutBroadcast(context(), 0, mall);
        idle();
        assertEquals(0, defaultPrefs().getInt("last_inout", -1));
        assertTrue(defaultPrefs().getBoolean("inside_any_building", false));
        assertEquals(101, defaultPrefs().getLong("entered_building_id", 0));

        InOutNotifier.getInstance().sendInOutBroadcast(context(), 1, mall);
        idle();
        assertEquals(1, defaultPrefs().getInt("last_inout", -1));
        assertFalse(defaultPrefs().getBoolean("inside_any_building", true));
    }

    @Test
    public void h4_aRepeatedStateIsIgnored() {
        InOutNotifier.getInstance().sendInOutBroadcast(context(), 1, null);
        idle();
        assertFalse(defaultPrefs().contains("last_inout"));
        assertFalse(defaultPrefs().contains("inside_any_building"));
    }

    @Test
    public void h5_periodicWifiScan() throws Exception {
        shadowOf(ActivaPlayer.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn(ANA, ANA_PASSWORD);
        launch(MainActivity.class);
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        await("the scan alarm", () -> scanAlarm(alarms) != null);
        ShadowAlarmManager.ScheduledAlarm alarm = scanAlarm(alarms);
        assertEquals(context().getResources().getInteger(R.integer.scan_max_time), alarm.getIntervalMs());
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        android.net.wifi.ScanResult hotspot = new android.net.wifi.ScanResult();
        hotspot.BSSID = "aa:bb:cc:dd:ee:01";
        hotspot.SSID = "hs-rianorte";
        hotspot.level = -60;
        shadowOf(wifi).setScanResults(java.util.Collections.singletonList(hotspot));
        int[] scans = new int[1];
        context().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                scans[0]++;
            }
        }, new android.content.IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        alarm.operation.send();
        idle();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(1, scans[0]);
        assertTrue(defaultPrefs().contains("last_scan"));
    }

    @Test
    public void h5_noScanInAirplaneModeNorBeforeTheInterval() {
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        int[] scans = new int[1];
        android.net.wifi.ScanResult hotspot = new android.net.wifi.ScanResult();
        hotspot.BSSID = "aa:bb:cc:dd:ee:01";
        shadowOf(wifi).setScanResults(java.util.Collections.singletonList(hotspot));
        context().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                scans[0]++;
            }
        }, new android.content.IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Intent alarm = new Intent(context(), me.melnedor.base.common.WifiWrapper.WifiScanAlarmReceiver.class);

        Settings.System.putInt(context().getContentResolver(), "airplane_mode_on", 1);
        context().sendBroadcast(alarm);
        idle();
        assertEquals(0, scans[0]);
        assertFalse(defaultPrefs().contains("last_scan"));

        Settings.System.putInt(context().getContentResolver(), "airplane_mode_on", 0);
        context().sendBroadcast(alarm);
        idle();
        assertEquals(1, scans[0]);
        context().sendBroadcast(alarm);
        idle();
        assertEquals(1, scans[0]);

        // once the interval has passed (the last scan an interval earlier) it scans again, and the
        // interval counts from that scan
        defaultPrefs().edit().putLong("last_scan", defaultPrefs().getLong("last_scan", 0)
                - context().getResources().getInteger(R.integer.scan_max_time)).commit();
        context().sendBroadcast(alarm);
        idle();
        assertEquals(2, scans[0]);
        context().sendBroadcast(alarm);
        idle();
        assertEquals(2, scans[0]);
    }

    @Test
    public void h6_catalogConfigAndUserSync() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        Throwable[] failure = new Throwable[1];
        boolean[] done = new boolean[1];
        ActivaPlayer.component.catalogModule.runCatalog(new CompletableCallback() {
            @Override
            public void onComplete() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                failure[0] = e;
                done[0] = true;
            }
        });
        await("the sync", () -> done[0]);
        assertNull(failure[0]);
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                context().getDatabasePath("activadb").getPath(), null, 0);
        assertEquals(6, count(db, "ProposalEntity"));
        assertEquals(5, count(db, "StoreModel"));
        assertEquals(2, count(db, "UserTypeModel"));
        assertTrue(prefs().getString("dynamic_menu__entries", "").contains("Horarios"));
        assertTrue(prefs().getString("modules_entity", "").contains("pacv"));
        assertEquals(1, prefs().getLong("protocol_version_number", 0));
        assertTrue(prefs().getString("shared_preferences_user_model", "").contains("RN-1001"));
    }
}
