package io.zenrezo.culleredo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.work.impl.WorkManagerImpl;
import backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;
import me.melnedor.base.activities.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the job tests: a fresh back-end stand-in (its seed store) for each test, the app's own
 * Application from the manifest, and waiting for the background calls and the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String ANA = "ana.garcia@example.com";
    public static final String ANA_PASSWORD = "Secret123";

    protected BackendServer backend;

    @Before
    public void startBackend() throws IOException {
        if (BackendServer.shared != null) {
            BackendServer.shared.stop();
        }
        backend = BackendServer.startShared();
        // Android creates the manifest's content providers when the process starts; Robolectric doesn't
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** The pool that runs RxJava's work in the tests (see {@link #runRxJavaOnOnePool}). */
    private static ThreadPoolExecutor rxWork;

    /**
     * In the tests, the io and computation work of both RxJava versions (the app's core and the SDKs)
     * runs on one pool that the end of each test can see, so that the test ends with the work it
     * started. Set before the first test's Application is created.
     */
    @BeforeClass
    public static synchronized void runRxJavaOnOnePool() {
        if (rxWork == null) {
            rxWork = (ThreadPoolExecutor) Executors.newCachedThreadPool();
            io.reactivex.Scheduler rx2 = io.reactivex.schedulers.Schedulers.from(rxWork);
            io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> rx2);
            io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rx2);
            rx.Scheduler rx1 = rx.schedulers.Schedulers.from(rxWork);
            rx.plugins.RxJavaHooks.setOnIOScheduler(scheduler -> rx1);
            rx.plugins.RxJavaHooks.setOnComputationScheduler(scheduler -> rx1);
        }
    }

    /**
     * Robolectric starts a new Application for each test but keeps the classes, so the process-wide
     * singletons of the app and its SDKs (static fields that a real process starts without) are
     * cleared after each test, before the next Application is created.
     */
    @After
    public void endProcess() throws Exception {
        endBackgroundWork();
        for (Class<?> type : projectClasses()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
                        || !(field.getName().equals("instance") || PROCESS_STATE.contains(type.getSimpleName() + "." + field.getName()))
                        || type.getSimpleName().equals("CoreSingleton")) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> kind = field.getType();
                field.set(null, kind == boolean.class ? (Object) false : kind == int.class ? (Object) 0
                        : kind == long.class ? (Object) 0L : null);
            }
        }
        endLibraryProcess();
    }

    /**
     * Libraries' own process state: Dexter keeps an unanswered permission request in a static,
     * FileProvider the roots it read (under this test's files directory) in a static cache, and the
     * Facebook SDK this test's Application.
     */
    private static void endLibraryProcess() throws Exception {
        Field dexter = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // the Facebook SDK is set up anew, with the next test's Application
        Field facebook = com.facebook.FacebookSdk.class.getDeclaredField("sdkInitialized");
        facebook.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) facebook.get(null)).set(false);
    }

    /**
     * The test ends with the work it started: RxJava's and WorkManager's tasks, the SDKs' own task
     * threads (any thread that runs the app's code) and what they post to the main thread, until none
     * of them has had anything to do for three checks running (before the singletons are cleared and
     * the next test's stand-in starts). WorkManager then ends with the process, and the next test's
     * Application sets it up anew.
     */
    private static void endBackgroundWork() throws Exception {
        WorkManagerImpl work = WorkManagerImpl.getInstance();
        List<ThreadPoolExecutor> pools = new ArrayList<>(Arrays.asList(rxWork));
        if (work != null) {
            pools.add((ThreadPoolExecutor) work.getConfiguration().getExecutor());
            pools.add((ThreadPoolExecutor) work.getConfiguration().getTaskExecutor());
        }
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 3; Thread.sleep(5)) {
            main.idle();
            boolean busy = !main.isIdle() || runsAppCode();
            for (ThreadPoolExecutor pool : pools) {
                busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            }
            quiet = busy ? 0 : quiet + 1;
            if (busy && System.currentTimeMillis() > end) {
                fail("background work still running at the end of the test");
            }
        }
        if (work != null) {
            pools.get(1).shutdown();
            pools.get(2).shutdown();
            Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            WorkManagerImpl.setDelegate(null);
        }
    }

    /** Whether a thread other than this one is running the app's code. */
    private static boolean runsAppCode() {
        java.util.Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
        threads.remove(Thread.currentThread());
        for (StackTraceElement[] frames : threads.values()) {
            for (StackTraceElement frame : frames) {
                if (APP_PACKAGES.stream().anyMatch(frame.getClassName()::startsWith)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static final List<String> APP_PACKAGES = Arrays.asList("com.zenrezo.", "com.pelretia.", "me.melnedor.");

    private static final List<String> PROCESS_STATE = Arrays.asList(
            "DrawerMenu.sharedInstance", "ViewUtils.picasso", "HiddenMenuFragment.hiddenMenuActivity",
            "SyncParser.database", "DataManager.initialized", "ProposalJoinQuery.cachedProposals",
            "ProposalJoinQuery.cachedLinks", "FacebookLoginHelper.permissions", "FacebookLoginHelper.loginHelper",
            "FacebookLoginHelper.callbackManager", "UserApiClient.userApi", "ScpApiClient.scpApi",
            "WorkerContext.scheduler", "ZenrezoProvider.gson", "Zenrezo.appContext", "Zenrezo.session",
            "Zenrezo.serviceHandler", "Zenrezo.userUpdateInProgress", "Zenrezo.sdkCore", "Zenrezo.sessionData",
            "LocationProviders.lastActivity", "LocationProviders.config", "SldLogger.fileLogger",
            "ProviderRegistrationTask.providerReceiver", "NetworkRestClient.service", "TrackingManager.sendingVisits",
            "Salida.forceReload", "Salida.hasLocationPermission", "InsideLogUploader2.uploadInProgress",
            "ActivaPlayer.startedActivities", "ShopsSearchFragment.isSearching",
            "DialogUtils.progressDialog", "DialogUtils.messageDialog", "DialogUtils.confirmDialog",
            "MapCouponActivity.currentLatLng", "MapCouponActivity.currentLocation", "ZoneNames.zoneKeys",
            "SldLogger.logsUploading", "SldLogger.buffering", "SldLogger.pendingEntries", "WarningHeaderBroadcastReceiver.licenseHelper");

    private static List<Class<?>> projectClasses;

    private static synchronized List<Class<?>> projectClasses() throws Exception {
        if (projectClasses == null) {
            ClassLoader loader = AppTestBase.class.getClassLoader();
            Path root = Paths.get(loader.getResource("me/melnedor/base/ActivaPlayer.class").toURI())
                    .getParent().getParent().getParent().getParent();
            List<Class<?>> found = new ArrayList<>();
            for (String top : APP_PACKAGES) {
                try (Stream<Path> files = Files.walk(root.resolve(top.replace('.', '/')))) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        String name = root.relativize(file).toString();
                        if (name.endsWith(".class") && !name.startsWith("com/pelretia/weka")) {
                            found.add(Class.forName(name.substring(0, name.length() - 6)
                                    .replace(File.separatorChar, '.'), false, loader));
                        }
                    }
                }
            }
            projectClasses = found;
        }
        return projectClasses;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's preferences file. */
    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("activa_player", Context.MODE_PRIVATE);
    }

    /** Runs what is queued on the main thread, moving its clock on by 20 ms (delayed posts come due). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Idles the main thread until the condition holds (background calls answer meanwhile), or fails. */
    protected static void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Idles until the main screen shows the home list, or fails. */
    protected static void awaitHome(MainActivity main) {
        await("the home list", () -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
            return shown != null && shown.getClass().getSimpleName().equals("HomeProposalFragment");
        });
    }

    /** Lets pending background work finish for a while (for checks that something did NOT happen). */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    /** The next activity the given one started (waiting for it), or fails. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await("an activity to be started", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in at the stand-in as the app does and stores the token where the app keeps it. */
    protected String signIn(String email, String password) throws IOException {
        JsonObject reply = call("POST", "api/user/login", "Basic "
                + Base64.getEncoder().encodeToString("io.zenrezo.culleredo:".getBytes(StandardCharsets.UTF_8)),
                "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
        String token = reply.get("token").getAsString();
        prefs().edit().putString("user_token", token).putString("user_email", email).commit();
        // she has seen the first-run tutorial
        android.preference.PreferenceManager.getDefaultSharedPreferences(context())
                .edit().putBoolean("tutorial_shown", true).commit();
        // the user model, fetched and stored by the app's own user refresh, as after a login
        boolean[] stored = new boolean[1];
        me.melnedor.base.ActivaPlayer.coreRegistry.storeModule.runUser(true,
                new com.zenrezo.core.domain.interactor.UseCaseCallback<com.zenrezo.core.domain.model.User>() {
                    @Override
                    public void onSuccess(com.zenrezo.core.domain.model.User user) {
                        stored[0] = true;
                    }
                });
        await("the signed-in user's profile", () -> stored[0]);
        return token;
    }

    /** Runs the catalog sync as the login screen does after a login, and waits for it; fails if it fails. */
    protected static void syncCatalog() {
        boolean[] synced = new boolean[1];
        Throwable[] failed = new Throwable[1];
        me.melnedor.base.ActivaPlayer.component.catalogModule.runCatalog(
                new com.zenrezo.core.domain.interactor.CompletableCallback() {
                    @Override
                    public void onComplete() {
                        synced[0] = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        failed[0] = e;
                    }
                });
        await("the catalog sync", () -> synced[0] || failed[0] != null);
        if (failed[0] != null) {
            throw new AssertionError("the catalog sync failed", failed[0]);
        }
    }

    /** A plain HTTP call to the stand-in (form body or none); the reply's JSON object. */
    protected JsonObject call(String method, String path, String authorization, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (code >= 400) {
                throw new IOException("HTTP " + code + ": " + body);
            }
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }
}
