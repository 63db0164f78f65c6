package io.zenrezo.culleredo;

import static io.zenrezo.culleredo.SdkJobsTest.grantLicence;
import static io.zenrezo.culleredo.SdkJobsTest.locationManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonObject;
import com.pelretia.salida.ApModelStore;
import com.pelretia.salida.Building;
import com.pelretia.salida.BuildingModel;
import com.pelretia.salida.GoogleLocationProximityBroadcastReceiver;
import com.pelretia.salida.InOutListener;
import com.pelretia.salida.InOutWifiWrapper;
import com.pelretia.salida.ProvidersAccuracy;
import com.pelretia.salida.Salida;
import com.pelretia.salida.SalidaConfig;
import com.pelretia.salida.SldLogger;
import com.pelretia.salida.TrackingManager;
import com.pelretia.salida.TrackingRecord;
import com.pelretia.salida.TrackingVisit;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zenrezo.core.data.repository.BuildingsCallbackAdapter;
import com.zenrezo.core.domain.interactor.InteractorObserver;
import com.zenrezo.core.domain.module.UserModule;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.BuildingsResultCallback;
import me.melnedor.base.common.SessionTracker;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowScanResult;

public class SalidaJobsTest extends AppTestBase {

    /** The interval of the SDK's cron work (30 minutes: scheduled before the licence's configuration is kept). */
    static final java.time.Duration CRON_INTERVAL = java.time.Duration.ofMinutes(30);

    public static SharedPreferences salidaPrefs() {
        return context().getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The signed-in user who granted location, behind a granted licence: the app opens the SDK session
     * and creates the Salida instance. Returns the user's token.
     */
    public static String startSalida(AppTestBase test) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        String token = test.signIn(ANA, ANA_PASSWORD);
        grantLicence(test.backend, "loc");
        SessionTracker.getInstance().track(context());
        await("the Salida instance", () -> locationManager().salida != null);
        return token;
    }

    public Salida startSalida() throws Exception {
        startSalida(this);
        return locationManager().salida;
    }

    @Test
    public void k1_createInstanceStartsTheTrackingEngine() throws Exception {
        String token = startSalida(this);
        Salida salida = locationManager().salida;
        assertTrue(salida.engine.initialized);
        SalidaConfig config = SalidaConfig.getInstance(context());
        assertEquals(token, config.userId);
        assertEquals(backend.baseUrl(), config.baseUrl);
        assertEquals(Boolean.TRUE, config.getRemoteConfig().insideLogsEnabled);
        assertNotNull(salida.engine.locationTracker);
        assertNotNull(salida.engine.zoneTracker);
        List<WorkInfo> cron = WorkManager.getInstance(context()).getWorkInfosByTag("SLD-CronWorker").get();
        assertEquals(1, cron.size());
        assertTrue(salidaPrefs().getBoolean("location_permission_granted", false));
    }

    @Test
    public void k2_permissionAndProviderStatusIsReported() throws Exception {
        startSalida();
        await("the status report", () -> backend.store.statusReports.size() == 1);
        JsonObject report = backend.store.statusReports.get(0);
        assertEquals("sdk-ana-1001", report.get("user_id").getAsString());
        assertEquals(1, report.get("permission_loc_status").getAsInt());
        assertEquals(1, report.get("background_loc_status").getAsInt());
        assertEquals(Salida.getSdkVersion(), report.get("laas_version").getAsString());
        String before = report.get("provider_loc_status").getAsString();

        // the user turns the GPS off: the receiver the SDK registered reports the new accuracy
        ShadowLocationManager locations = shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        context().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        await("the second status report", () -> backend.store.statusReports.size() == 2);
        String after = backend.store.statusReports.get(1).get("provider_loc_status").getAsString();
        assertFalse(before.equals(after));
        assertEquals(after, salidaPrefs().getString("provider_accuracy", null));
    }

    @Test
    public void k4_buildingsAreDownloadedAndListed() throws Exception {
        Salida salida = startSalida();
        List<List<Building>> got = new CopyOnWriteArrayList<>();
        salida.getBuildings(new BuildingsCallbackAdapter(locationManager(),
                new BuildingsResultCallback(SessionTracker.getInstance(), got::add)));
        await("the buildings", () -> !got.isEmpty());
        assertEquals(3, got.get(0).size());
        assertEquals("Edificio Principal", got.get(0).get(0).getName());
        assertEquals(got.get(0), SessionTracker.getInstance().buildings);
        assertEquals(3, SQLite.select().from(BuildingModel.class).queryList().size());
    }

    /** The access points of the mall's entrance hall (building 101, zone w), as a scan finds them. */
    public static void scanEntranceHall() {
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("CC-Free", "02:1a:11:a0:00:10", "", -48, 2412),
                ShadowScanResult.newInstance("CC-Free", "02:1a:11:a0:00:20", "", -55, 2437)));
    }

    /** What the fused location provider hands the SDK's location receiver. */
    public static void deliverLocation(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(15f);
        location.setTime(System.currentTimeMillis());
        Intent intent = new Intent(context(), GoogleLocationProximityBroadcastReceiver.class);
        intent.putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                LocationResult.create(Collections.singletonList(location)));
        context().sendBroadcast(intent);
    }

    /**
     * The user walks into the mall and stays: the fused provider hands locations inside it until the SDK
     * has the user in (AROUND, NEAR, then TRACKING once NEAR lasts the licence's near.min_time_to_get_in).
     */
    public static void walkIntoTheMall() {
        for (int i = 0; i < 4 && TrackingManager.getCurrentTrackingSession() == null; i++) {
            deliverLocation(43.288, -8.388);
            settle();
        }
        await("a tracking session", () -> TrackingManager.getCurrentTrackingSession() != null);
        settle();
    }

    @Test
    public void k5_enteringTheMallIsDetected() throws Exception {
        Salida salida = startSalida();
        List<String> events = new CopyOnWriteArrayList<>();
        salida.addInOutListener(new InOutListener() {
            @Override
            public void inReceived(Building building) {
                events.add("in " + building.getId());
            }

            @Override
            public void outReceived(Building building) {
                events.add("out");
            }
        });
        scanEntranceHall();
        walkIntoTheMall();
        assertTrue(events.contains("in 101"));
        assertEquals(101, salida.getLastInBuilding().getId());
        assertEquals(101, TrackingManager.getCurrentTrackingSession().getBuildingId());
    }

    /** The Wi-Fi scan alarm the SDK set for its current state goes off. */
    public static void fireWifiScanAlarm() {
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && InOutWifiWrapper.ScanAlarmReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                shadowOf(alarms).fireAlarm(alarm);
            }
        }
        idle();
    }

    public static long storedSamples() {
        return SQLite.select().from(TrackingRecord.class).queryList().size();
    }

    @Test
    public void k5_theCachedInOutModelHoldsEveryOutdoorAccessPoint() throws Exception {
        ApModelStore downloaded = new ApModelStore(context(), 101);
        assertTrue(downloaded.importData(backend.store.inOutModels.getAsJsonObject("101").toString()));
        ApModelStore cached = new ApModelStore(context(), 101);
        cached.loadData();
        assertEquals(downloaded.model.outdoorFingerprints, cached.model.outdoorFingerprints);
    }

    @Test
    public void k3_theZoneTheUserIsInIsFound() throws Exception {
        startSalida();
        scanEntranceHall();
        walkIntoTheMall();
        fireWifiScanAlarm();
        await("the scan's samples", () -> storedSamples() > 0);

        String[] zone = new String[2];
        SessionTracker.getInstance().detectZone((code, floor) -> {
            zone[0] = code;
            zone[1] = String.valueOf(floor);
        });
        await("the zone", () -> zone[1] != null);
        assertEquals("w", zone[0]);
        assertEquals("0", zone[1]);
        JsonObject asked = backend.store.locationRequests.get(0);
        assertEquals(101, asked.get("building_id").getAsLong());
        assertEquals("w", asked.get("location").getAsString());
    }

    @Test
    public void k6_trackingAndVisitsAreUploaded() throws Exception {
        startSalida();
        scanEntranceHall();
        walkIntoTheMall();
        fireWifiScanAlarm();
        await("the scan's samples", () -> storedSamples() > 0);
        String session = TrackingManager.getCurrentTrackingSession().label;

        // the user leaves: a location far from every building closes the session and sends the visits
        deliverLocation(43.35, -8.45);
        await("the visits", () -> backend.store.sessionEvents.size() == 2);
        assertNull(TrackingManager.getCurrentTrackingSession());
        assertEquals("start", backend.store.sessionEvents.get(0).get("type").getAsString());
        assertEquals("end", backend.store.sessionEvents.get(1).get("type").getAsString());
        assertEquals(session, backend.store.sessionEvents.get(1).get("session_id").getAsString());

        // the SDK's periodic work uploads the closed session's samples
        SdkJobsTest.jobSchedulerRuns(CRON_INTERVAL);
        await("the tracking upload", () -> backend.store.trackingUploads.size() == 1);
        JsonObject upload = backend.store.trackingUploads.get(0);
        assertEquals(101, upload.get("building_id").getAsLong());
        assertEquals(session, upload.get("session_id").getAsString());
        assertTrue(upload.getAsJsonArray("samples").size() > 0);
        await("the uploaded session's deletion", () -> storedSamples() == 0);
    }

    @Test
    public void k6_refusedUploadsKeepTheVisitAndSamplesForTheNextOne() throws Exception {
        startSalida();
        scanEntranceHall();
        walkIntoTheMall();
        fireWifiScanAlarm();
        await("the scan's samples", () -> storedSamples() > 0);

        // the back end refuses the user's token for a while, as she leaves
        Map<String, Long> tokens = new HashMap<>(backend.store.tokens);
        backend.store.tokens.clear();
        deliverLocation(43.35, -8.45);
        await("the session's end", () -> TrackingManager.getCurrentTrackingSession() == null);
        SdkJobsTest.jobSchedulerRuns(CRON_INTERVAL);
        settle();
        assertTrue(SQLite.select().from(TrackingVisit.class).queryList().stream()
                .anyMatch(visit -> visit.eventType == TrackingVisit.VisitEvent.END));
        assertTrue(storedSamples() > 0);
        backend.store.tokens.putAll(tokens);
        SdkJobsTest.jobSchedulerRuns(CRON_INTERVAL);
        await("the tracking upload", () -> backend.store.trackingUploads.size() == 1);
        await("the uploaded session's deletion", () -> storedSamples() == 0);
    }

    @Test
    public void k6_visitsStayStoredWhileTheBackEndIsUnreachable() throws Exception {
        startSalida();
        scanEntranceHall();
        walkIntoTheMall();
        backend.stop();
        deliverLocation(43.35, -8.45);
        await("the session's end", () -> TrackingManager.getCurrentTrackingSession() == null);
        settle();
        assertTrue(SQLite.select().from(TrackingVisit.class).queryList().stream()
                .anyMatch(visit -> visit.eventType == TrackingVisit.VisitEvent.END));
    }

    @Test
    public void k7_externalLocationsAreUploaded() throws Exception {
        startSalida();
        deliverLocation(43.35, -8.45);
        await("the saved location", () -> salidaPrefs().contains("last_external_location_saved"));
        settle();
        SdkJobsTest.jobSchedulerRuns(CRON_INTERVAL);
        await("the external locations", () -> !backend.store.externalLocations.isEmpty());
        JsonObject sent = backend.store.externalLocations.get(0);
        assertEquals("sdk-ana-1001", sent.get("user_id").getAsString());
        assertTrue(sent.toString().contains("43.35"));
    }

    @Test
    public void k8_insideLogIsWrittenAndUploaded() throws Exception {
        Salida salida = startSalida();
        deliverLocation(43.288, -8.388);
        await("a location", () -> salida.getLastLocation() != null);
        salida.shouldBeDetectedInside(true);
        await("the inside log", () -> !insideLogs().isEmpty());
        assertTrue(insideLogs().get(0).get("content").getAsString().length() > 0);
        // at most one a minute
        salida.shouldBeDetectedInside(true);
        settle();
        assertEquals(1, insideLogs().size());
    }

    /** The inside logs the server received (the SDK's cron work also sends a tester's log files). */
    private List<JsonObject> insideLogs() {
        List<JsonObject> inside = new java.util.ArrayList<>();
        synchronized (backend.store) {
            for (JsonObject upload : backend.store.logUploads) {
                if ("inside".equals(upload.get("log_type").getAsString())) {
                    inside.add(upload);
                }
            }
        }
        return inside;
    }

    @Test
    public void k9_closingTheSessionReleasesTheSdk() throws Exception {
        startSalida();
        scanEntranceHall();
        walkIntoTheMall();
        fireWifiScanAlarm();
        await("the scan's samples", () -> storedSamples() > 0);

        boolean[] loggedOut = new boolean[1];
        locationManager().closeUserSession(new UserModule.Callback(ActivaPlayer.instance.userModule, new InteractorObserver() {
            @Override
            public void onComplete() {
                loggedOut[0] = true;
            }
        }));
        await("the app's logout", () -> loggedOut[0]);
        assertNull(locationManager().salida);
        assertNull(Salida.instance);
        assertNull(prefs().getString("user_token", null));
        // the open session went up before the tables were emptied
        assertEquals(1, backend.store.trackingUploads.size());
        assertEquals(0, storedSamples());
        assertNull(TrackingManager.getCurrentTrackingSession());
        assertFalse(salidaPrefs().contains("service_settings"));
    }

    @Test
    public void k10_wifiAutoEnableAndProvidersAccuracy() throws Exception {
        locationManager().wifiAutoEnableActive = true;
        Salida salida = startSalida();
        assertTrue(salida.isWifiAutoEnableActive());
        assertEquals("4.5.5-1", Salida.getSdkVersion());
        ShadowLocationManager locations = shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertEquals(ProvidersAccuracy.BEST, Salida.getEnabledLocationProvidersAccuracy(context()));
    }

    @Test
    public void k11_powerChangesAreLogged() throws Exception {
        // as in a new process, the logger writes until it knows the user is no tester
        SldLogger.saveToFile = true;
        startSalida();
        context().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        File logs = new File(context().getExternalCacheDir(), "logs");
        // in the log file, or already uploaded (and deleted) by the SDK's first cron work, which
        // WorkManager starts at once
        await("the log line", () -> {
            if (backend.store.logUploads.stream().anyMatch(upload -> upload.get("content").getAsString().contains("Device is charging"))) {
                return true;
            }
            File[] files = logs.listFiles();
            if (files == null) {
                return false;
            }
            for (File file : files) {
                try {
                    if (new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("Device is charging")) {
                        return true;
                    }
                } catch (IOException e) {
                    return false;
                }
            }
            return false;
        });
    }

    @Test
    public void locationGrantedLaterReloadsTheEngine() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        grantLicence(backend, "loc");
        SessionTracker.getInstance().track(context());
        await("the Salida instance", () -> locationManager().salida != null);
        // without location the engine runs without its trackers
        Salida first = locationManager().salida;
        assertNull(first.engine.zoneTracker);
        assertFalse(salidaPrefs().getBoolean("location_permission_granted", true));
        await("the status report", () -> backend.store.statusReports.size() == 1);
        assertEquals(0, backend.store.statusReports.get(0).get("permission_loc_status").getAsInt());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SessionTracker.getInstance().start(context());
        await("the new instance", () -> locationManager().salida != first);
        assertNotNull(locationManager().salida.engine.zoneTracker);
        assertTrue(salidaPrefs().getBoolean("location_permission_granted", false));
        await("the second status report", () -> backend.store.statusReports.size() == 2);
        assertEquals(1, backend.store.statusReports.get(1).get("permission_loc_status").getAsInt());
    }

    @Test
    public void zoneIsUnknownOutsideABuildingOrWithoutSalida() throws Exception {
        List<String> zones = new CopyOnWriteArrayList<>();
        SessionTracker.getInstance().detectZone((code, floor) -> zones.add(code + " " + floor));
        assertEquals("null 0", zones.get(0));

        Salida salida = startSalida();
        SessionTracker.getInstance().detectZone((code, floor) -> zones.add(code + " " + floor));
        await("the zone error", () -> zones.size() == 2);
        assertEquals("null -1", zones.get(1));
        assertTrue(backend.store.locationRequests.isEmpty());

        salida.onUserSessionClosed();
        try {
            salida.getLocationZone(locationManager());
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Salida is not initialized", expected.getMessage());
        }
    }
}
