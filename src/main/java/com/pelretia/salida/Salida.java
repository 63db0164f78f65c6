/*
 * Public entry point of the location SDK, registered as a Zenrezo service with identifier loc.
 * createInstance records the location permission, decides whether to rebuild the singleton and
 * initializes the service. It then sends the provider accuracy and permission state through
 * RequestObservableProvider. The ZenrezoService override onServiceEnabled builds the SalidaEngine,
 * saves the remote JSON config and calls notifyReady; onUserSessionClosed and
 * onServiceNotAvailable tear the singleton down. Several query methods throw IllegalStateException
 * while the engine is null.
 */
package com.pelretia.salida;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.pelretia.common.Zenrezo;
import com.pelretia.common.ZenrezoService;
import com.raizlabs.android.dbflow.config.FlowManager;

public final class Salida extends ZenrezoService {

    /**
     * Process-wide singleton, set by createInstance and cleared on session close or when the
     * service is unavailable.
     */
    public static Salida instance;
    /**
     * True when permission is granted after a stored denial; it forces a new instance and a
     * reinitialized service.
     */
    public static boolean forceReload;
    /**
     * Result of the most recent permission check in createInstance.
     */
    public static boolean hasLocationPermission;

    /**
     * Null until onServiceEnabled runs, and null again after onUserSessionClosed; guarded methods
     * throw while it is null.
     */
    public SalidaEngine engine;
    public Context context;

    /**
     * Keeps the application context rather than the caller's, and installs the listener on the
     * shared InOutNotifier.
     */
    public Salida(Context context, SalidaEventListener eventListener) {
        this.context = context.getApplicationContext();
        InOutNotifier.getInstance().eventListener = eventListener;
    }

    public static String getSdkVersion() {
        return "4.5.5-1" + "";
    }

    public static ProvidersAccuracy getEnabledLocationProvidersAccuracy(Context context) {
        return LocationProviders.getProvidersAccuracy(LocationProviders.getProviderTypes(context));
    }

    public static void createInstance(
            Context context,
            SalidaEventListener eventListener
    ) {
        // The DBFlow module is initialized before any later step that may touch its tables.
        FlowManager.initModule(SalidaGeneratedDatabaseHolder.class);
        hasLocationPermission = LocationProviders.hasLocationPermission(context);

        if (!hasLocationPermission) {
            hasLocationPermission = false;
            forceReload = false;
            context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE).edit().putBoolean("location_permission_granted", false).apply();
            SldLogger.error("SLD-Iface", "Location permission is denied. All services related with location will be unavailable until location permission is granted");
        } else {
            // The default is true, so a first run with permission does not force a reload; only a
            // stored false from an earlier denial does.
            boolean statusPermission = context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE).getBoolean("location_permission_granted", true);
            if (statusPermission) {
                forceReload = false;
            } else {
                // Example: the last launch stored location_permission_granted false and this
                // launch has permission, so forceReload is true and the existing instance is
                // replaced below.
                forceReload = true;
                SldLogger.error("SLD-Iface", "Force reload all services because location permission has been granted and previously was not");
            }
            hasLocationPermission = true;
            context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE).edit().putBoolean("location_permission_granted", true).apply();
        }

        // The first call builds the singleton and initializes the service with the current reload
        // flag.
        if (instance == null) {
            SldLogger.error("SLD-Iface", "There is no instance, create it");
            instance = new Salida(context, eventListener);
            Zenrezo.initService(instance, forceReload);
        } else {
            SldLogger.error("SLD-Iface", "There is an instance, return it");
            // With a reload pending, the old instance is discarded for a new one; otherwise the
            // existing instance is kept.
            if (forceReload) {
                instance = new Salida(context, eventListener);
                Zenrezo.initService(instance, forceReload);
            }

            // The listener is replaced even for an existing instance, so the most recent caller
            // receives onInstanceCreated once the engine is up.
            if (hasLocationPermission) {
                InOutNotifier.getInstance().eventListener = eventListener;
                if (instance.engine != null) {
                    instance.notifyReady();
                }
            }
        }

        LocationProviders.runThrottled(context, "SDK BIND");

        SldLogger.debug("SLD-Iface", "Salida. Location Providers changed");
        ProvidersAccuracy locationProvidersAccuracy = LocationProviders.getProvidersAccuracy(LocationProviders.getProviderTypes(context));
        boolean isLocationPermissionEnabled = false;
        boolean locationBackgroundPermission = false;

        // Same permission split as the provider receiver: Android 10 and later check background
        // location separately, while older versions copy the foreground result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isLocationPermissionEnabled = LocationProviders.hasLocationPermission(context);
            if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationBackgroundPermission = true;
            }
        } else {
            isLocationPermissionEnabled = LocationProviders.hasLocationPermission(context);
            locationBackgroundPermission = isLocationPermissionEnabled;
        }

        SldLogger.debug("SLD-Iface", "Salida. Location Providers status " + locationProvidersAccuracy + " , and locationPermission: " + isLocationPermissionEnabled);
        String locationProvidersAccuracyFinal = locationProvidersAccuracy.toString();
        // Stores the current accuracy so ProviderReceiverBroadcastReceiver reacts only to later
        // changes.
        context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE).edit().putString("provider_accuracy", locationProvidersAccuracyFinal).apply();

        if (ServiceHolder.instance == null) {
            ServiceHolder.instance = new ServiceHolder(context);
        }

        ServiceHolder serviceHolder = ServiceHolder.instance;

        boolean enabledFinal = isLocationPermissionEnabled;
        boolean locationBackgroundPermissionFinal = locationBackgroundPermission;

        String locationProvidersAccuracyF = LocationProviders.getProvidersAccuracy(LocationProviders.getProviderTypes(context)).toString();
        RequestObservableProvider requestObservableProvider = new RequestObservableProvider(serviceHolder, enabledFinal, locationBackgroundPermissionFinal, locationProvidersAccuracyF);

        // Runs on every createInstance call, whether or not the instance was rebuilt;
        // LocationPermissionSubscriber receives the foreground permission flag.
        requestObservableProvider.execute(new LocationPermissionSubscriber(enabledFinal, context));
    }

    /**
     * Needs engine to be set, since it reads engine.zoneTracker; the listener is notified before
     * the building tracking task is queued.
     */
    public final void notifyReady() {
        SalidaEventListener eventListener = InOutNotifier.getInstance().eventListener;
        if (eventListener != null) {
            eventListener.onInstanceCreated(this);
        }

        if (engine.zoneTracker != null) {
            engine.zoneTracker.stateMachine.addTask(new BuildingTrackingTask(engine.zoneTracker.stateMachine.stateMachine), true);
        }
    }

    public void addInOutListener(InOutListener listener) {
        InOutNotifier notifier = InOutNotifier.getInstance();
        // Skips a listener that is already registered (by equals), so adding one twice does not
        // double its notifications.
        if (!notifier.inOutListeners.contains(listener)) {
            notifier.inOutListeners.add(listener);
        }
    }

    public Building getLastInBuilding() {
        SharedPreferences preferences = context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);
        // Returns null when no last_inside_building JSON is stored; does not need the engine.
        String jsonBuilding = preferences.getString("last_inside_building", null);
        return jsonBuilding != null ? new Gson().fromJson(jsonBuilding, Building.class) : null;
    }

    public void getLocationZone(final ZoneLocationListener listener) {
        if (engine == null) {
            throw new IllegalStateException("Salida is not initialized");
        }

        // A null listener is ignored; otherwise a ZoneFetcher with a WifiScanner runs and reports
        // through ZoneLocationSubscriber.
        if (listener != null) {
            new ZoneFetcher(StoreProvider.getInstance(engine.appContext), new WifiScanner(engine.appContext)).execute(new ZoneLocationSubscriber(listener));
        }
    }

    @Override
    public String getIdentifier() {
        return "loc";
    }

    @Override
    public String getVersion() {
        return getSdkVersion();
    }

    @Override
    public void onUserSessionClosed() {
        SldLogger.debug("SLD-Iface", "User session closed");
        // With an engine, stopping it is the whole release; without one, the cron work is
        // cancelled and a release task goes straight to the state machine.
        if (engine != null) {
            engine.stop();
        } else {
            SldLogger.debug("SLD-Impl", "Starting SDK Impl SOS release");
            androidx.work.WorkManager workManager = SalidaEngine.sdkInit.workManager;
            // WorkManager may not be set up yet, in which case the cancel is skipped.
            if (workManager != null) {
                workManager.cancelAllWorkByTag("SLD-CronWorker");
            }
            LocalizationStateMachine.submit(new SdkReleaseTask(context));
        }
        // Both references are cleared on either path, so the next createInstance builds a fresh
        // singleton.
        engine = null;
        instance = null;
    }

    @Override
    public void onServiceEnabled(String visitStoreId, String jsonConfiguration, boolean forceReload) {
        SldLogger.debug("SLD-Iface", "Service enabled");
        // The engine is created once; later calls reuse it and only refresh the config.
        if (engine == null) {
            engine = SalidaEngine.getInstance(context, visitStoreId, forceReload);
        }
        try {
            // Malformed configuration is logged and skipped, and notifyReady still runs with
            // whatever config the engine already had.
            engine.config.saveRemoteConfig(new JsonParser().parse(jsonConfiguration).getAsJsonObject());
        } catch (JsonParseException e) {
            SldLogger.warnWithThrowable("SLD-Config", "Error parsing configuration: ", e);
        }
        notifyReady();
    }

    @Override
    public void onServiceNotAvailable(String token) {
        // Clears the singleton so the next createInstance starts over.
        instance = null;
        SldLogger.error("SLD-Iface", "Service not available: " + token);
        InOutNotifier notifier = InOutNotifier.getInstance();
        IllegalStateException e = new IllegalStateException(token);
        SalidaEventListener eventListener = notifier.eventListener;
        if (eventListener != null) {
            // The exception carries only the token as its message, and its stack trace is emptied
            // before it reaches the listener.
            e.setStackTrace(new StackTraceElement[0]);
            eventListener.onError(e);
        }
    }

    public void getBuildings(BuildingsCallback callback) {
        if (engine == null) {
            throw new IllegalStateException("Salida is not initialized");
        }
        // A known zip code is sent along with the tester flag; without one, an empty zip code and
        // false are sent.
        if (LocationProviders.getLastZipCode(context) != null) {
            engine.fetchBuildings(LocationProviders.getLastZipCode(context), SalidaConfig.getInstance(context).isUserTester(), callback);
        } else {
            engine.fetchBuildings("", false, callback);
        }
    }

    public boolean isWifiAutoEnableActive() {
        // Reads auto_enable_wifi, default false; because it goes through engine.appContext, it
        // needs the engine to be set.
        return SalidaConfig.getInstance(engine.appContext).context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE).getBoolean("auto_enable_wifi", false);
    }

    public void setWifiAutoEnableActive(boolean enable) {
        if (engine == null) {
            throw new IllegalStateException("Salida is not initialized");
        }
        SalidaConfig.getInstance(engine.appContext).context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE).edit().putBoolean("auto_enable_wifi", enable).apply();
    }

    public void shouldBeDetectedInside(boolean status) {
        if (engine == null) {
            throw new IllegalStateException("Salida is not initialized");
        }
        SalidaConfig config = SalidaConfig.getInstance(engine.appContext);
        // A missing insideLogsEnabled value counts as disabled.
        boolean insideLogsAllowed = config.getRemoteConfig().insideLogsEnabled != null ? config.getRemoteConfig().insideLogsEnabled.booleanValue() : false;
        if (insideLogsAllowed) {
            long stamp = engine.lastTimestamp;
            long currentTime = System.currentTimeMillis();
            // Throttle, where -1 means never run. Example: a last run at 100000 ms and now 150000
            // ms gives 50000, under 60000, so the call is dropped; at 170000 it proceeds.
            if (stamp != -1 && currentTime - stamp < 60000) {
                SldLogger.verbose("SLD-InsideLog", "InsideLogs executed too soon");
                return;
            }

            // The stamp is set before the logger runs, so even a failing run blocks new runs for a
            // minute.
            engine.lastTimestamp = System.currentTimeMillis();

            InsideLogger insideLogger = new InsideLogger(engine.appContext, status, AppComponent.getComponent(engine.appContext));
            insideLogger.execute(new CompletionSubscriber(engine));
        } else {
            SldLogger.warn("SLD-InsideLog", "InsideLogs are disabled");
        }
    }

    public Location getLastLocation() {
        // Delegates to BuildingDetector and works without the engine.
        return BuildingDetector.getInstance(context).getLastLocation();
    }

    public void removeInOutListener(InOutListener listener) {
        // Removing a listener that was never added has no effect.
        InOutNotifier.getInstance().inOutListeners.remove(listener);
    }
}
