/*
 * Task queue that starts and stops location tracking through Google Play services. Construction
 * queues provider registration, activity detection and fused location updates at an interval
 * derived from the last stored activity, the stored location state and foreground status.
 * startTasks, reached through start2, queues the provider receiver, activity detection stopper and
 * location unregister tasks, after which the queue finishes once it drains. updateInterval
 * re-registers location updates only when the derived interval changes, and a static instance is
 * kept until a forced reload or release.
 */
package com.pelretia.salida;

import android.content.Context;
import android.location.LocationManager;

/**
 * Extends TaskQueue to provide tasks necessary for location
 */
public class LocationTaskManager2 extends TaskQueue implements BackgroundTask.TaskCallback {
    public static LocationTaskManager2 instance;
    public Context context;
    public LastActivityStore settings;
    public int priority;
    public String lastLocState;
    public int currentInterval;
    public com.google.android.gms.location.FusedLocationProviderClient fusedClient;
    public com.google.android.gms.location.ActivityRecognitionClient recognitionClient;

    public LocationTaskManager2(Context applicationContext) {
        super("SLD-GglLocationTskMgr");
        context = applicationContext;
        // The LocationManager only feeds the log line listing enabled providers and their
        // accuracy.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        SldLogger.debug("SLD-GglLocation", ConcatUtil.newBuilder("Initialized Google Location Wrapper with providers: ")
            .append(locationManager.getProviders(true)).append(". Location accuracy is ")
            .append(LocationProviders.getProvidersAccuracy(LocationProviders
                .getProviderTypes(applicationContext))).toString());
        settings = LastActivityStore.getInstance(context);
        // priority is the last stored activity and lastLocState the "last_loc_state" preference
        // (null when never saved); with foreground status they give the starting interval.
        priority = settings.getLastActivity();
        lastLocState = LocationProviders.getPrefs(settings.context).getString("last_loc_state", null);
        currentInterval = LocationProviders.getLocationInterval(context, priority, lastLocState, DeviceStatus.isAppInForeground(context));
        fusedClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context);
        recognitionClient = com.google.android.gms.location.ActivityRecognition.getClient(applicationContext);
        // Each addTask here passes true, but only the first starts running; the others wait in the
        // queue while a task is processing and run in this order.
        addTask(new ProviderRegistrationTask(applicationContext), true);
        addTask(new ActivityDetectionTask(context, recognitionClient), true);
        SldLogger.debug("SLD-GglLocation", "GoogleLocationFusedLocationRegisterTask with currentLocationIntervalUpdate: " + currentInterval);
        SldLogger.debug("SLD", "GoogleLocationFusedLocationRegisterTask with currentLocationIntervalUpdate: " + currentInterval);
        addTask(new LocationUpdatesTask(context, currentInterval, fusedClient), true);
    }

    @Override
    public boolean startTasks() {
        // Added with execute false, so these wait; the unregister task on the next line passes
        // true and starts processing.
        addTask(new ProviderReceiver(context), false);
        addTask(new ActivityDetectionStopper(context, recognitionClient), false);
        addTask(new LocationUnregisterTask(context, fusedClient), true);
        // Returning true keeps start2 from finishing at once; finish runs when the queue empties.
        return true;
    }

    /**
     * Returns the singleton instance.
     * @param applicationContext The context of application.
     * @param force {@code true} if you want to force a reload with a new Context.
     * @return The singleton instance.
     */
    public static LocationTaskManager2 getInstance(Context applicationContext, boolean force) {
        // force drops the current instance, so a new manager is built with the given context even
        // when one exists.
        if (force) {
            instance = null;
        }
        if (instance == null) {
            instance = new LocationTaskManager2(applicationContext);
        }
        return instance;
    }

    /*
    Set to null so we reinitialize in getInstance()
     */
    @Override
    public void onRelease() {
        // Called from finish; clearing instance makes the next getInstance build a new manager
        // that queues fresh registration tasks.
        context = null;
        instance = null;
    }

    public final void updateInterval(int priority, String lastLocState, boolean inForeground) {
        int interval = LocationProviders.getLocationInterval(context, priority, lastLocState, inForeground);
        // Example: if currentInterval is 60000 and the new value is also 60000, nothing is queued;
        // any other value queues an unregister followed by a registration with the new interval.
        if (interval != currentInterval) {
            currentInterval = interval;
            //First remove all location requests
            addTask(new LocationUnregisterTask(context, fusedClient), true);
            SldLogger.debug("SLD-GglLocation", "GoogleLocationFusedLocationRegisterTask with currentLocationIntervalUpdate: " + currentInterval);
            SldLogger.debug("SLD", "GoogleLocationFusedLocationRegisterTask with currentLocationIntervalUpdate: " + currentInterval);
            addTask(new LocationUpdatesTask(context, interval, fusedClient), true);
        } else {
            SldLogger.debug("SLD-GglLocation", "Same interval, so don't update interval");
        }
    }

    /**
     * Processes the queue only while the location client is set.
     */
    @Override
    public void processQueue() {
        // fusedClient is assigned before the constructor's first addTask, so the initial tasks are
        // processed; whenever it is null, queued tasks stay queued.
        if (fusedClient != null) {
            super.processQueue();
        }
    }

}
