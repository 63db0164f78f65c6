/*
 * Central engine that initialises the SDK from a settings string, keeps one shared instance and
 * runs the logout chain. Construction saves the user id and, on success, schedules cron work. If
 * the stored permission flag allows it, construction also creates the location and zone trackers.
 * stop cancels cron work and releases the state machine with this engine as callback. onReleased,
 * the logout subscribers and finishLogout then chain to table deletion and resetState, which, like
 * release, clears preferences, config, the singleton and the logger's static state.
 */
package com.pelretia.salida;

import android.content.Context;
import android.content.SharedPreferences;

public class SalidaEngine implements LocalizationStateMachine.ReleaseCallback {
    public static SalidaEngine instance;
    public static CronWorkScheduler sdkInit = new CronWorkScheduler();
    public boolean initialized;
    public Context appContext;
    public LocationTaskManager2 locationTracker;
    public LocalizationStateMachine zoneTracker;
    public SalidaConfig config;
    public long lastTimestamp = -1;

    public SalidaEngine(Context context, String settings) {
        config = SalidaConfig.getInstance(context);
        appContext = context;

        SldLogger.debug("SLD-Impl", "Initializing SDK");
        // When saveUserId rejects the settings, nothing is scheduled and the engine stays
        // uninitialised, so a later stop only clears fields.
        if (!config.saveUserId(settings)) {
            SldLogger.warn("SLD-Impl", "SDK Initialization failed. Params are incorrect");
            initialized = false;
        } else {
            NetworkRestClient.service = null;
            // Replaces the static scheduler with a fresh one, whose WorkManager stop later uses
            // for cancellation.
            sdkInit = new CronWorkScheduler();
            sdkInit.ensureCronWorkScheduled(appContext);

            SharedPreferences sharedPreferences = context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);
            // A missing flag counts as granted, so the trackers are created on a first run.
            boolean locationPermissionGranted = sharedPreferences.getBoolean("location_permission_granted", true);

            if (locationPermissionGranted) {
                locationTracker = LocationTaskManager2.getInstance(appContext, true);
                zoneTracker = LocalizationStateMachine.getInstance(appContext);
                BuildingDetector.getInstance(context);
            }
            initialized = true;
            SldLogger.debug("SLD-Impl", "SDK Impl initialized");
        }
    }

    /**
     * Static counterpart of resetState: it clears the same shared state but leaves any existing
     * engine's own fields as they are.
     */
    public static void release(Context context) {
        BuildingDetector.release();
        SharedPreferences sharedPreferences = context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();

        SalidaEventListener eventListener = InOutNotifier.getInstance().eventListener;
        if (eventListener != null) {
            eventListener.onFinished();
        }

        SalidaConfig.reset();
        instance = null;
        SldLogger.debug("SLD-Impl", "SDK Impl released");

        SldLogger.saveToFile = true;
        SldLogger.buffering = false;
        SldLogger.pendingEntries = null;
        SldLogger.fileLogger = null;
    }

    public final void resetState() {
        BuildingDetector.release();
        SharedPreferences preferences = this.appContext.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
        SalidaEventListener eventListener;
        if ((eventListener = InOutNotifier.getInstance().eventListener) != null) {
            eventListener.onFinished();
        }

        SalidaConfig.reset();
        this.locationTracker = null;
        this.zoneTracker = null;
        this.appContext = null;
        this.config = null;
        this.initialized = false;
        instance = null;
        SldLogger.debug("SLD-Impl", "SDK Impl released");
        SldLogger.saveToFile = true;
        SldLogger.buffering = false;
        SldLogger.pendingEntries = null;
        SldLogger.fileLogger = null;
    }

    public boolean stop() {
        if (initialized) {
            SldLogger.debug("SLD-Impl", "Starting SDK Impl release");
            androidx.work.WorkManager workManager;
            // With no WorkManager on the scheduler, cancellation is skipped and the release still
            // goes ahead.
            if ((workManager = sdkInit.workManager) != null) {
                workManager.cancelAllWorkByTag("SLD-CronWorker");
            }

            // Passes this engine as the ReleaseCallback, whose onReleased carries the logout on.
            LocalizationStateMachine.release(this);
            return true;
        } else {
            // An uninitialised engine drops its context and config and returns false without
            // touching services.
            appContext = null;
            config = null;
            initialized = false;
            SldLogger.debug("SLD-Impl", "Not releasing services because are not initialized");
            return false;
        }
    }

    public static SalidaEngine getInstance(Context context, String settings, boolean reset) {
        if (instance == null) {
            instance = new SalidaEngine(context, settings);
        }

        // With reset true, a new engine always replaces the old one. If none existed, the
        // constructor runs twice and its cron scheduling happens both times.
        if (reset) {
            instance = null;
            instance = new SalidaEngine(context, settings);
        }

        return instance;
    }

    @Override
    public void onReleased() {
        TaskQueue taskQueue = locationTracker;
        if (taskQueue != null) {
            // Calls start2 with null on the location tracker, when one was created, before the
            // stored samples are processed.
            taskQueue.start2(null);
        }

        // Processes stored tracking samples through the shared StoreProvider; LogoutSubscriber
        // continues whether this completes or fails.
        TrackingSamplesProvider samplesProvider = new TrackingSamplesProvider(StoreProvider.getInstance(appContext), true);
        samplesProvider.execute(new LogoutSubscriber());
    }

    public void fetchBuildings(String zone, boolean property, BuildingsCallback callback) {
        // A null callback makes this a silent no-op, since the results would have nowhere to go.
        if (callback == null) {
            return;
        }
        new BuildingsRequest(new WifiScanner(appContext), zone, property).execute(new BuildingsSubscriber(callback));
    }

    public final void finishLogout() {
        DeleteAllTablesRequest allTablesRequest = new DeleteAllTablesRequest();

        // resetState runs after the tables are deleted, whether the deletion succeeds or fails.
        allTablesRequest.execute(new ApiSubscriber<Object>() {
            @Override public void onCompleted() {
                SalidaEngine.this.resetState();
            }

            @Override public void onError(Throwable e) {
                SalidaEngine.this.resetState();
            }
        });
    }

    /**
     * Ends the logout after the tester log upload, on success and on failure alike.
     */
    public class LogoutResetSubscriber extends ApiSubscriber<Object> {
        @Override public void onCompleted() {
            SalidaEngine runnable = SalidaEngine.this;
            runnable.finishLogout();
        }

        @Override public void onError(Throwable e) {
            SalidaEngine runnable = SalidaEngine.this;
            runnable.finishLogout();
        }
    }

    public class LogoutSubscriber extends ApiSubscriber<Object> {
        @Override public void onCompleted() {
            SalidaEngine runnable;
            // Only testers upload logs first; everyone else goes straight to table deletion.
            if (LocationProviders.isUserTester(appContext)) {
                SldLogger.debug("SLD-Impl", "Uploading logs before logout...");
                LogUploader logUploader = new LogUploader(AppComponent.getInstance(appContext));
                logUploader.execute(new LogoutResetSubscriber());
            } else {
                runnable = SalidaEngine.this;
                runnable.finishLogout();
            }
        }

        @Override public void onError(Throwable throwable) {
            // Errors take the same path as completion, so a failed sample flush still leads on to
            // logout.
            this.onCompleted();
        }
    }
}
