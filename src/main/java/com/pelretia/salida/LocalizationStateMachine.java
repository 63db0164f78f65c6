package com.pelretia.salida;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide owner of the location state machine and of the queue its tasks run in.
 */
public class LocalizationStateMachine {
    public static LocalizationStateMachine instance;

    public LocationTaskManager stateMachine;

    public LocalizationStateMachine(Context context) {
        SharedPreferences prefs = LocationProviders.getPrefs(context);
        if (BuildingStateStore.instance == null) {
            BuildingStateStore.instance = new BuildingStateStore(prefs);
        }
        if (PreferenceTimestamps.instance == null) {
            PreferenceTimestamps.instance = new PreferenceTimestamps(prefs);
        }
        LocationStateMachine machine = new LocationStateMachine(context, prefs, new InOutWifiWrapper(context),
                TrackingManager.getInstance(context), BuildingStateStore.instance, PreferenceTimestamps.instance,
                LocationTaskManager2.getInstance(context, false), new DeviceStatus(),
                createThresholds(SalidaConfig.getInstance(context).getRemoteConfig()));
        stateMachine = new LocationTaskManager(machine);
        LocationTaskManager.instance = stateMachine;
    }

    public static LocalizationStateMachine getInstance(Context context) {
        if (instance == null) {
            instance = new LocalizationStateMachine(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static boolean isReady(Context context) {
        return instance != null && instance.stateMachine != null && instance.stateMachine.stateMachine != null;
    }

    /**
     * Thresholds of the states from location.state_machine, with defaults for missing values (ms).
     * around/near/tracking go to the fields the states read; trackingForeground goes to
     * totalHits (min time to get out), outsideHits (min time to get around) and aroundHits (scan
     * interval).
     */
    public static LocationStateMachine.Thresholds createThresholds(RemoteConfig config) {
        RemoteConfig.LocationConfig.StateMachineConfig states = config.location.stateMachine;
        LocationStateMachine.Thresholds thresholds = new LocationStateMachine.Thresholds();
        thresholds.wifiHits = valueOf(states.around.minTimeToGetOut, 5 * 60000);
        thresholds.gpsHits = valueOf(states.around.scanInterval, 60000);
        thresholds.nearHits = valueOf(states.near.minTimeToGetIn, 60000);
        thresholds.breakHits = valueOf(states.near.minTimeToGetOut, 5 * 60000);
        thresholds.trackingHits = valueOf(states.near.scanInterval, 30000);
        thresholds.retries = valueOf(states.tracking.minTimeToGetOut, 10 * 60000);
        thresholds.stableCount = valueOf(states.tracking.minTimeToGetAround, 5 * 60000);
        thresholds.maxCount = valueOf(states.tracking.scanInterval, 60000);
        thresholds.totalHits = valueOf(states.trackingForeground.minTimeToGetOut, thresholds.retries);
        thresholds.outsideHits = valueOf(states.trackingForeground.minTimeToGetAround, thresholds.stableCount);
        thresholds.aroundHits = valueOf(states.trackingForeground.scanInterval, 30000);
        return thresholds;
    }

    /**
     * The remote configuration saved after the machine was made (the service's first start) sets its
     * thresholds too; the states read them when they are entered.
     */
    public static void updateThresholds(RemoteConfig config) {
        if (instance != null && instance.stateMachine != null && instance.stateMachine.stateMachine != null) {
            LocationStateMachine.Thresholds current = instance.stateMachine.stateMachine.thresholds;
            LocationStateMachine.Thresholds updated = createThresholds(config);
            current.wifiHits = updated.wifiHits;
            current.gpsHits = updated.gpsHits;
            current.nearHits = updated.nearHits;
            current.breakHits = updated.breakHits;
            current.trackingHits = updated.trackingHits;
            current.retries = updated.retries;
            current.stableCount = updated.stableCount;
            current.maxCount = updated.maxCount;
            current.totalHits = updated.totalHits;
            current.outsideHits = updated.outsideHits;
            current.aroundHits = updated.aroundHits;
        }
    }

    public static int valueOf(Integer value, int defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * The building found around the user: the current state decides what it means.
     */
    public static void onBuildingEntered(Context context, BuildingModel building) {
        if (isReady(context)) {
            instance.stateMachine.addTask(new ApplyBuildingAction(instance.stateMachine.stateMachine, building), true);
        }
    }

    public static void onBuildingExited(Context context) {
        if (isReady(context)) {
            instance.stateMachine.addTask(new NearState2(instance.stateMachine.stateMachine), true);
        }
    }

    /**
     * Runs the task in the state machine's queue, or on its own thread when there is none.
     */
    public static void submit(BackgroundTask task) {
        if (instance != null && instance.stateMachine != null) {
            instance.stateMachine.addTask(task, true);
        } else {
            task.runInBackground(null);
        }
    }

    /**
     * Runs the exit tasks of the state machine, then calls back.
     */
    public static void release(final ReleaseCallback callback) {
        LocalizationStateMachine current = instance;
        instance = null;
        if (current == null || current.stateMachine == null) {
            callback.onReleased();
            return;
        }
        current.stateMachine.start2(new TaskQueue.Callback2() {
            @Override
            public void onFinished() {
                callback.onReleased();
            }
        });
    }

    public interface ReleaseCallback {
        void onReleased();
    }
}
