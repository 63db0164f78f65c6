package io.zenrezo.culleredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.background.systemjob.SystemJobService;
import backend.BackendServer;
import com.google.gson.JsonObject;
import com.pelretia.common.EntityModule;
import com.pelretia.common.EntitySCP;
import com.pelretia.common.PasswordChangeListener;
import com.pelretia.common.ScpPreferences;
import com.pelretia.common.TokenSession;
import com.pelretia.common.UserIdCallback;
import com.pelretia.common.UserSession;
import com.pelretia.common.WarningHeaderBroadcastReceiver;
import com.pelretia.common.Zenrezo;
import com.pelretia.common.ZenrezoListener;
import com.pelretia.common.ZenrezoProvider;
import com.pelretia.common.ZenrezoUser;
import com.pelretia.salida.Salida;
import com.zenrezo.core.data.repository.SalidaLocationManager;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.SessionTracker;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class SdkJobsTest extends AppTestBase {

    /** The configuration of the Salida module ('loc') that the licence grants. */
    public static final String LOC_CONFIG = "{'user_tester':true,'inside_logs':true,'external_location':{'active':true,"
            + "'save_min_interval':0,'upload_min_interval':0},'tracking_session':{'join_limit_time':0},"
            + "'synchronization':{'cron_interval':900000,'night_start_hour':0,'night_end_hour':0},"
            + "'location':{'state_machine':{'near':{'min_time_to_get_in':200}}}}";

    /** What a granted licence leaves in ScpPreferences: the SCP (endpoint: the stand-in) and its modules. */
    public static EntitySCP grantLicence(BackendServer backend, String... modules) {
        StringBuilder json = new StringBuilder("{'center_id':1,'app_name':'Culleredo','bundle_id':'io.zenrezo.culleredo',"
                + "'endpoint':'" + backend.baseUrl() + "','sdk_modules':[");
        for (int i = 0; i < modules.length; i++) {
            json.append(i > 0 ? "," : "").append("{'name':'").append(modules[i]).append("','config':")
                    .append(modules[i].equals("loc") ? LOC_CONFIG : "{}").append("}");
        }
        EntitySCP scp = ZenrezoProvider.getGson().fromJson(json.append("]}").toString(), EntitySCP.class);
        ScpPreferences prefs = Zenrezo.sdkCore.scpPrefs;
        prefs.saveScp(scp);
        for (EntityModule module : scp.modules) {
            prefs.saveModule(module);
        }
        prefs.preferences.edit().putLong("SCP_DATA_LAST_DOWNLOAD", System.currentTimeMillis()).commit();
        return scp;
    }

    /** The Authorization header of each request the SCP gateway (the licence server) received. */
    public static List<String> watchScpGateway(BackendServer backend) {
        List<String> seen = new CopyOnWriteArrayList<>();
        for (BackendServer.Route route : backend.routes) {
            if (route.pattern.matcher("/api/v1/scp").matches()) {
                BackendServer.Handler refuse = route.handler;
                route.handler = req -> {
                    seen.add(String.valueOf(req.header("Authorization")));
                    return refuse.handle(req);
                };
            }
        }
        return seen;
    }

    public static SharedPreferences commonPrefs() {
        return context().getSharedPreferences("COMMON_DATA", Context.MODE_PRIVATE);
    }

    public static SalidaLocationManager locationManager() {
        return (SalidaLocationManager) ActivaPlayer.instance.locationModule.locationRepository;
    }

    /** A ZenrezoListener and UserIdCallback that notes what it is told. */
    public static class Told implements ZenrezoListener, UserIdCallback {
        public final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onZenrezoUserSessionInitialized() {
            events.add("session");
        }

        @Override
        public void onZenrezoError(String message) {
            events.add("error: " + message);
        }

        @Override
        public void onUserId(String userId) {
            events.add(userId);
        }

        @Override
        public void onUserIdError(String message) {
            events.add("error: " + message);
        }
    }

    /**
     * Time passes, then the job scheduler (Robolectric's runs no jobs) starts WorkManager's job service
     * for each pending job, as Android does when a job's time comes; WorkManager runs the work that is due.
     */
    public static void jobSchedulerRuns(java.time.Duration later) {
        shadowOf(Looper.getMainLooper()).idleFor(later);
        JobScheduler jobs = (JobScheduler) context().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        SystemJobService service = Robolectric.setupService(SystemJobService.class);
        for (JobInfo job : jobs.getAllPendingJobs()) {
            service.onStartJob(ReflectionHelpers.callConstructor(JobParameters.class,
                    ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                    ClassParameter.from(int.class, job.getId()), ClassParameter.from(PersistableBundle.class, job.getExtras()),
                    ClassParameter.from(Bundle.class, null), ClassParameter.from(ClipData.class, null),
                    ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                    ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                    ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                    ClassParameter.from(Network.class, null)));
        }
    }

    public static ZenrezoUser sdkUser(String email, String password) {
        ZenrezoUser user = new ZenrezoUser();
        user.email = email;
        user.password = password;
        user.name = "Nuria";
        user.gender = "F";
        user.zipCode = "15189";
        user.maritalStatus = "S";
        user.birthday = 631152000000L;
        user.code = "";
        return user;
    }

    /** Opens the SDK's user session as an app calling setUser would. */
    public static void setUser(ZenrezoUser user, Told told) {
        int before = told.events.size();
        Zenrezo.setUser(user, told);
        await("the SDK's answer", () -> told.events.size() > before);
    }

    @Test
    public void j1_initPreparesTheSdkAndTheLicenceServerRefusesIt() throws Exception {
        // the app's start ran Zenrezo.init with its secret
        assertNotNull(Zenrezo.sdkCore);
        String secret = commonPrefs().getString("SECRET", null);
        assertNotNull(secret);
        List<String> asked = watchScpGateway(backend);
        signIn(ANA, ANA_PASSWORD);

        // the first session asks the gateway for the SCP with the app's credential; every try is refused
        SessionTracker.getInstance().track(context());
        await("the SCP download to give up", () -> asked.size() == 4 && !Zenrezo.userUpdateInProgress);
        String credential = new String(Base64.getDecoder().decode(asked.get(0).substring("Basic ".length())),
                StandardCharsets.UTF_8);
        assertTrue(credential.startsWith("io.zenrezo.culleredo:"));
        settle();
        assertEquals(4, asked.size());
        assertNull(Zenrezo.sdkCore.scpPrefs.getScp());
        assertEquals(0L, commonPrefs().getLong("SCP_DATA_LAST_DOWNLOAD", 0L));
        assertNull(Zenrezo.session);
        assertNull(locationManager().salida);
    }

    @Test
    public void j2_setUserCreatesTheSdkUser() {
        grantLicence(backend, "loc");
        Told told = new Told();
        setUser(sdkUser("nuria@example.com", "Nuria2024"), told);
        assertEquals(Arrays.asList("session"), told.events);
        assertTrue(Zenrezo.session instanceof UserSession && Zenrezo.session.isLoggedIn());
        String token = Zenrezo.session.getToken();
        JsonObject stored = null;
        for (JsonObject user : backend.store.sdkUsers) {
            if ("nuria@example.com".equals(user.get("user").getAsString())) {
                stored = user;
            }
        }
        assertEquals(stored.get("user_id").getAsString(), backend.store.sdkTokens.get(token));
        assertEquals("15189", stored.get("cp").getAsString());
        assertEquals("1990-01-01", stored.get("bdate").getAsString());
        assertTrue(Zenrezo.sdkCore.userPrefs.isUserEmail("nuria@example.com"));
        assertEquals(token, Zenrezo.sdkCore.userPrefs.getUser().token);
    }

    @Test
    public void j3_signedInUserGetsATokenSession() throws Exception {
        String token = signIn(ANA, ANA_PASSWORD);
        grantLicence(backend, "loc");

        SessionTracker.getInstance().track(context());
        await("the token session", () -> Zenrezo.session != null && Zenrezo.session.isLoggedIn());
        assertTrue(Zenrezo.session instanceof TokenSession);
        assertEquals(token, Zenrezo.session.getToken());
        assertEquals(token, Zenrezo.sdkCore.userPrefs.getUser().token);
        assertTrue(Zenrezo.sdkCore.userPrefs.isUserEmail(ANA));
        assertFalse(Zenrezo.userUpdateInProgress);

        // a new sign-in gives the app a new token, and the session logs in with it
        String renewed = signIn(ANA, ANA_PASSWORD);
        Told told = new Told();
        Zenrezo.setToken(renewed, ANA, told);
        await("the renewed session", () -> told.events.contains("session"));
        assertEquals(renewed, Zenrezo.session.getToken());
        assertEquals(renewed, Zenrezo.sdkCore.userPrefs.getUser().token);
    }

    @Test
    public void j4_getUserIdAsksTheSdkBackEnd() {
        grantLicence(backend, "loc");
        setUser(sdkUser(ANA, ANA_PASSWORD), new Told());
        Told idCallback = new Told();
        List<String> ids = idCallback.events;
        Zenrezo.getUserId(idCallback);
        await("the user id", () -> !ids.isEmpty());
        assertEquals("sdk-ana-1001", ids.get(0));
        assertEquals("sdk-ana-1001", Zenrezo.sdkCore.userPrefs.getUser().userId);
    }

    @Test
    public void j5_changeUserPasswordRenewsTheToken() throws Exception {
        grantLicence(backend, "loc");
        setUser(sdkUser(ANA, ANA_PASSWORD), new Told());
        String oldToken = Zenrezo.session.getToken();
        List<String> told = new CopyOnWriteArrayList<>();
        Zenrezo.changeUserPassword("Nueva456", new PasswordChangeListener() {
            @Override
            public void onZenrezoUserPasswordChanged() {
                told.add("changed");
            }

            @Override
            public void onZenrezoUserPasswordChangeError(String message) {
                told.add("error: " + message);
            }
        });
        await("the password change", () -> !told.isEmpty());
        assertEquals("changed", told.get(0));
        String newToken = Zenrezo.session.getToken();
        assertFalse(newToken.equals(oldToken));
        assertEquals("sdk-ana-1001", backend.store.sdkTokens.get(newToken));
        assertNull(backend.store.sdkTokens.get(oldToken));
        assertTrue(call("POST", "api/v1/user/login", null, "user=" + ANA + "&password=Nueva456").has("token"));
    }

    @Test
    public void j6_closeUserSessionStopsTheServices() throws Exception {
        SalidaJobsTest.startSalida(this);
        assertEquals("loc:::" + Salida.getSdkVersion(), commonPrefs().getString("initialized_services", null));

        locationManager().closeUserSession(null);
        assertNull(Zenrezo.session);
        assertNull(Zenrezo.serviceHandler);
        assertNull(commonPrefs().getString("initialized_services", null));
        assertNull(commonPrefs().getString("USER_DATA", null));
        assertNull(Salida.instance);
        await("the Salida release", () -> locationManager().salida == null);
    }

    @Test
    public void j7_initServiceEnablesSalidaWithItsToken() throws Exception {
        String token = SalidaJobsTest.startSalida(this);
        assertEquals(Salida.instance, Zenrezo.serviceHandler.services.get("loc"));
        assertEquals("loc:::" + Salida.getSdkVersion(), commonPrefs().getString("initialized_services", null));
        // the service token: six positions, then the values in that order
        String[] parts = new String(Base64.getDecoder().decode(
                SalidaJobsTest.salidaPrefs().getString("service_settings", null)), StandardCharsets.UTF_8).split("::", -1);
        assertEquals(12, parts.length);
        assertEquals(token, parts[6 + Integer.parseInt(parts[0])]);
        assertEquals("loc", parts[6 + Integer.parseInt(parts[2])]);
        assertEquals(backend.baseUrl(), parts[6 + Integer.parseInt(parts[3])]);
    }

    @Test
    public void j8_scpRefreshWorkerAsksTheLicenceServerAgain() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        EntitySCP granted = grantLicence(backend, "loc");
        // the licence was granted more than the refresh interval (30 minutes) ago
        commonPrefs().edit().putLong("SCP_DATA_LAST_DOWNLOAD", System.currentTimeMillis() - 31 * 60000L).commit();
        List<String> asked = watchScpGateway(backend);
        SessionTracker.getInstance().track(context());
        await("the token session", () -> Zenrezo.session != null && Zenrezo.session.isLoggedIn());
        List<WorkInfo> work = WorkManager.getInstance(context()).getWorkInfosForUniqueWork("CMN-WorkManager").get();
        assertEquals(1, work.size());
        // WorkManager runs the periodic work's first period on enqueue
        await("the refused refresh", () -> asked.size() == 4);
        settle();
        // refused: the licence granted before stays as it was
        assertEquals(granted, Zenrezo.sdkCore.scpPrefs.getScp());
        assertTrue(Zenrezo.session.isLoggedIn());
    }

    @Test
    public void j9_warningHeaderForcesTheScpRefresh() throws Exception {
        grantLicence(backend, "loc");
        List<String> asked = watchScpGateway(backend);
        // what the Salida HTTP client broadcasts when a response carries "Warning: 120 ..."
        Intent warning = new Intent("com.pelretia.salida.WARNING_HEADER");
        warning.putExtra("Warning", "120 - licence to be renewed");
        warning.setPackage(context().getPackageName());
        context().sendBroadcast(warning);
        idle();
        assertNotNull(WarningHeaderBroadcastReceiver.licenseHelper);
        // forced: the SCP is asked for although the last download was just now
        await("the forced refresh", () -> asked.size() == 4);
    }

    @Test
    public void userSessionLogsInAgainAtMostEvery12HoursAndRefusesOtherUsers() {
        grantLicence(backend, "loc");
        Told told = new Told();
        setUser(sdkUser(ANA, ANA_PASSWORD), told);
        int sessions = backend.store.sdkTokens.size();
        // the known user logs in (the creation left no login time), then not again for 12 hours
        setUser(sdkUser(ANA, ANA_PASSWORD), told);
        assertEquals(sessions + 1, backend.store.sdkTokens.size());
        setUser(sdkUser(ANA, ANA_PASSWORD), told);
        assertEquals(sessions + 1, backend.store.sdkTokens.size());
        assertEquals(Arrays.asList("session", "session", "session"), told.events);

        String token = Zenrezo.session.getToken();
        setUser(sdkUser("otra@example.com", "Otra1234"), told);
        assertEquals("error: A session is already initialized with another user", told.events.get(3));
        assertEquals(token, Zenrezo.session.getToken());
        assertTrue(Zenrezo.sdkCore.userPrefs.isUserEmail(ANA));

        // after a logout the same user logs in again; a wrong password is refused and forgets the user
        Zenrezo.closeUserSession();
        setUser(sdkUser(ANA, "Wrong000"), told);
        assertTrue(told.events.get(4).startsWith("error: "));
        assertFalse(Zenrezo.session.isLoggedIn());
        assertFalse(Zenrezo.sdkCore.userPrefs.isUserEmail(ANA));
    }

    @Test
    public void userCallsNeedAUserSession() throws Exception {
        Told idCallback = new Told();
        List<String> ids = idCallback.events;
        Zenrezo.getUserId(idCallback);
        assertEquals("error: SDK not initialized", ids.get(0));
        try {
            Zenrezo.setToken("", ANA, new Told());
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Token can not be null", expected.getMessage());
        }

        // a token session has no SDK user: no user id, and no password change
        signIn(ANA, ANA_PASSWORD);
        grantLicence(backend, "loc");
        SessionTracker.getInstance().track(context());
        await("the token session", () -> Zenrezo.session != null && Zenrezo.session.isLoggedIn());
        Zenrezo.getUserId(idCallback);
        assertEquals("error: The session is not initialized with a user", ids.get(1));
        List<String> told = new CopyOnWriteArrayList<>();
        Zenrezo.changeUserPassword("Nueva456", new PasswordChangeListener() {
            @Override
            public void onZenrezoUserPasswordChanged() {
                told.add("changed");
            }

            @Override
            public void onZenrezoUserPasswordChangeError(String message) {
                told.add("error");
            }
        });
        settle();
        assertTrue(told.isEmpty());
    }

    @Test
    public void refusedPasswordChangeEndsTheSession() {
        grantLicence(backend, "loc");
        setUser(sdkUser(ANA, ANA_PASSWORD), new Told());
        List<String> told = new CopyOnWriteArrayList<>();
        Zenrezo.changeUserPassword("abc", new PasswordChangeListener() {
            @Override
            public void onZenrezoUserPasswordChanged() {
                told.add("changed");
            }

            @Override
            public void onZenrezoUserPasswordChangeError(String message) {
                told.add("error");
            }
        });
        await("the refusal", () -> !told.isEmpty());
        assertEquals("error", told.get(0));
        assertFalse(Zenrezo.session.isLoggedIn());
        assertEquals(ANA_PASSWORD, backend.store.sdkUsers.get(0).get("password").getAsString());
    }

    @Test
    public void serviceMissingFromTheLicenceIsRefused() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        grantLicence(backend, "pay");
        SessionTracker.getInstance().track(context());
        await("the token session", () -> Zenrezo.session != null && Zenrezo.session.isLoggedIn());
        settle();
        assertNull(Salida.instance);
        assertNull(locationManager().salida);
        assertTrue(Zenrezo.serviceHandler.services.isEmpty());
        assertNull(commonPrefs().getString("initialized_services", null));
    }
}
