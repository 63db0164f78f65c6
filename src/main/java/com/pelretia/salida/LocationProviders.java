/*
 * Static helpers for location tracking that share a few static fields. shouldNotify filters a
 * detected activity by type and confidence and counts how often it repeats. Once the repeats reach
 * the retry limit, it pushes the new activity into LocationTaskManager2, which then recomputes its
 * update interval, the kind of value getLocationInterval derives from remote config.
 * getLastActivity reads the static config that shouldNotify assigns, so shouldNotify must run
 * first. The rest covers the night window, provider mapping, reads and writes to the
 * "salida_prefs" store, and gzip, base64 and file helpers.
 */
package com.pelretia.salida;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.location.DetectedActivity;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

public class LocationProviders {

    /**
     * Counter of consecutive reliable detections of one activity type, shared by every call to
     * shouldNotify and created on first use by getLastActivity.
     */
    public static ActivityCounter lastActivity;
    /**
     * Time of the last LogFileTrimmer start; runThrottled reads and writes it under the class
     * lock, and its initial 0 lets the first call through.
     */
    public static long lastThreadStart;

    /**
     * True if either fine or coarse location is granted to the caller or this app (0 is
     * PackageManager.PERMISSION_GRANTED).
     */
    public static boolean hasLocationPermission(Context context) {
        return (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0) || context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
    }

    /**
     * Maps each LocationState constant to its state object, bound to the given machine; null or an
     * unmapped constant throws IllegalArgumentException.
     */
    public static LocationState2 createMonitor(LocationState locationState, LocationStateMachine locationStateMachine, Date stateEntryTime) {
        LocationState2 locationState2;
        if (locationState == null) {
            throw new IllegalArgumentException("Param can not be null");
        }

        switch (locationState) {
            case OUTSIDE:
                locationState2 = new LocationStateOutside(locationStateMachine);
                break;
            case AROUND:
                locationState2 = new AroundState(locationStateMachine);
                break;
            case NEAR:
                locationState2 = new NearState(locationStateMachine);
                break;
            case BREAK:
                locationState2 = new BreakState(locationStateMachine);
                break;
            case TRACKING:
                locationState2 = new TrackingState(locationStateMachine);
                break;
            case TRACKING_FOREGROUND:
                locationState2 = new ForegroundTrackingState(locationStateMachine);
                break;
            default:
                throw new IllegalArgumentException();
        }

        // A null entry time keeps whatever the state's constructor set, so callers can restore a
        // saved entry time or start fresh.
        if (stateEntryTime != null) {
            locationState2.stateEntryTime  = stateEntryTime;
        }

        return locationState2;
    }

    /**
     * Created lazily by formatIsoDate and then reused, with the default locale and time zone.
     */
    public static SimpleDateFormat isoFormat;

    public static String formatIsoDate(long ts) {
        if (isoFormat == null) {
            isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        }
        return isoFormat.format(new Date(ts));
    }

    /**
     * The key carries the building id as a suffix, so each building keeps its own timestamp;
     * commit writes synchronously and its result is only logged.
     */
    public static void saveInOutTimestamp(Context context, long building, long ts) {
        SharedPreferences prefs = context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);
        boolean saved = prefs.edit()
                .putLong("last_inout_model_donwload" + building, ts)
                .commit();
        Log.e("SLD", "InOutTimestampSaved " + saved);
    }

    /**
     * Returns true only when a reliable, new activity has repeated enough times and differs from
     * the stored last activity; in that case it also updates LocationTaskManager2 and persists the
     * activity. A fix counts as new only when it is more than 5000 ms newer than
     * BuildingDetector's last location, unless localization forces the check.
     */
    public static boolean shouldNotify(Location location, com.google.android.gms.location.DetectedActivity activity, Context context, boolean localization) {
        int DEFAULT_MIN_CONFIDENCE = 35;
        // Assigns the shared static config that getLastActivity and later calls depend on.
        config = SalidaConfig.getInstance(context);

        Location lastLocation = BuildingDetector.getInstance(context).getLastLocation();

        boolean location_is_new = location != null
                && lastLocation != null
                && (location.getTime() - lastLocation.getTime()) > 5000;

        if (localization || location_is_new) {
            if (activity == null) {
               return false;
            }

            SldLogger.debug("SLD-GglShouldNotify", "Best activity: " + activity);
            // Tilting, unknown, running and walking never count.
            boolean processedActivity = activity.getType() != DetectedActivity.TILTING
                    && activity.getType() != DetectedActivity.UNKNOWN
                    && activity.getType() != DetectedActivity.RUNNING
                    && activity.getType() != DetectedActivity.WALKING;

            // Confidence must reach the remote minimum, or 35 by default; for example, a
            // confidence of 40 passes the default while 30 does not.
            boolean verifiedActivity = false;
            if (processedActivity) {
                int minConfidence;
                if (config.getRemoteConfig().location.activity.minConfidence != null) {
                    minConfidence = config.getRemoteConfig().location.activity.minConfidence;
                } else {
                    minConfidence = DEFAULT_MIN_CONFIDENCE;
                }
                verifiedActivity = activity.getConfidence() >= minConfidence;
            }

            if (verifiedActivity) {
                SldLogger.debug("SLD-GglShouldNotify", "This activity is relevent and reliable");

                int currentActivity = activity.getType();
                ActivityCounter currentCounter = getLastActivity();
                SldLogger.debug("SLD-GglShouldNotify", "Last saved activity: " + currentCounter);

                // The same type as the stored counter extends its streak; any other type starts a
                // new counter, so alternating types never reach the retry limit.
                if (currentCounter.activity == currentActivity) {
                    currentCounter.repeats ++;
                } else {
                    currentCounter = new ActivityCounter(currentActivity);
                }
                SldLogger.debug("SLD-GglShouldNotify", "New activity which will be saved: " + currentCounter);
                // Save new activity counter
                lastActivity = currentCounter;

                // Compared against the persisted last notified type, so a streak of an already
                // reported activity never notifies again.
                if (LastActivityStore.getInstance(context).getLastActivity() != activity.getType()) {
                    SldLogger.debug("SLD-GglShouldNotify", "This activity is distinct and should be notified");

                    if (getLastActivity().repeats >= config.getRetryLimit()) {

                        SldLogger.debug("SLD-GglShouldNotify", "This activity has " + getLastActivity().repeats + " repeats, so notify it");
                        ActivityCounter.recordNotified(activity.getType());

                        LocationTaskManager2 locationTaskManager2 = LocationTaskManager2.getInstance(context, false);
                        SldLogger.debug("SLD-GglLocation", "New activity received: " + activity);
                        SldLogger.debug("SLD", "New activity received" + activity);
                        // Sets the manager's priority to the new activity type and recomputes its
                        // interval with the last location state and the current foreground status.
                        int newActivity = locationTaskManager2.priority = activity.getType();
                        getPrefs(locationTaskManager2.settings.context).edit().putInt("last_activity", newActivity).apply();
                        locationTaskManager2.updateInterval(locationTaskManager2.priority, locationTaskManager2.lastLocState, DeviceStatus.isAppInForeground(locationTaskManager2.context));
                        // Stores the type again in the prefs of LastActivityStore's context, so
                        // the check at the top of this branch sees it on the next call.
                        getPrefs(LastActivityStore.getInstance(context).context).edit().putInt("last_activity", activity.getType()).apply();

                        return true;
                    } else {
                        SldLogger.debug("SLD-GglShouldNotify", "This activity has " + getLastActivity().repeats + " repeats, so DON'T notify it");
                    }

                } else {
                    SldLogger.debug("SLD-GglShouldNotify", "This activity is the same as previous, so DON'T notify it");
                }
            } else {
                SldLogger.debug("SLD-GglShouldNotify", "This activity is not relevant or reliable, so DON'T notify it");
            }
        }
        return false;
    }

    /**
     * Derives three candidate intervals in milliseconds, from the activity, the device state and
     * the foreground flag, and returns the smallest. Example with no remote overrides: IN_VEHICLE
     * gives 30000, "NEAR" gives 20000, and background keeps 300000, so the result is 20000.
     */
    public static int getLocationInterval(Context context, int bestActivity, String deviceState, boolean foregroundRequested) {

        int interval = 30000;
        int intervalByActivity = 30000;
        int intervalByState = 30000;

        SalidaConfig config = SalidaConfig.getInstance(context);

        // I. Get the interval based on the user activity type:
        switch (bestActivity) {
            case DetectedActivity.IN_VEHICLE:
                if (config.getRemoteConfig().location.proximity.vehicleUpdateInterval != null) {
                    intervalByActivity = config.getRemoteConfig().location.proximity.vehicleUpdateInterval;
                } else {
                    intervalByActivity = 30000;
                }
                break;
            case DetectedActivity.ON_BICYCLE:
                if (config.getRemoteConfig().location.proximity.bicycleUpdateInterval != null) {
                    intervalByActivity = config.getRemoteConfig().location.proximity.bicycleUpdateInterval;
                } else {
                    intervalByActivity = 30000;
                }
                break;
            case DetectedActivity.ON_FOOT:
                if (config.getRemoteConfig().location.proximity.walkingUpdateInterval != null) {
                    intervalByActivity = config.getRemoteConfig().location.proximity.walkingUpdateInterval;
                } else {
                    intervalByActivity = 60000;
                }
                break;
            // STILL, TILTING, UNKNOWN and any other type fall here, with a default of 300000 ms.
            default:
                if (config.getRemoteConfig().location.proximity.stillUpdateInterval != null) {
                    intervalByActivity = config.getRemoteConfig().location.proximity.stillUpdateInterval;
                } else {
                    intervalByActivity = 300000;
                }
                break;
        }

        // II. Get the interval by device state
        if (deviceState != null) {
            switch (deviceState) {
                case "AROUND":
                    if (config.getRemoteConfig().location.proximity.stateAroundUpdateInterval != null) {
                        intervalByState = config.getRemoteConfig().location.proximity.stateAroundUpdateInterval;
                    } else {
                        intervalByState = 60000;
                    }
                    break;
                case "NEAR":
                    if (config.getRemoteConfig().location.proximity.stateNearUpdateInterval != null) {
                        intervalByState = config.getRemoteConfig().location.proximity.stateNearUpdateInterval;
                    } else {
                        intervalByState = 20000;
                    }
                    break;
                case "TRACKING":
                case "TRACKING_FOREGROUND":
                    if (config.getRemoteConfig().location.proximity.stateTrackingUpdateInterval != null) {
                        intervalByState = config.getRemoteConfig().location.proximity.stateTrackingUpdateInterval;
                    } else {
                        intervalByState = 30000;
                    }
                    break;
                default:
                    if (config.getRemoteConfig().location.proximity.stateOtherUpdateInterval != null) {
                        intervalByState = config.getRemoteConfig().location.proximity.stateOtherUpdateInterval;
                    } else {
                        intervalByState = 300000;
                    }
                    break;
            }
        } else {
            if (config.getRemoteConfig().location.proximity.stateOtherUpdateInterval != null) {
                intervalByState = config.getRemoteConfig().location.proximity.stateOtherUpdateInterval;
            } else {
                intervalByState = 300000;
            }
        }

        // III. Get the interval by foreground requested
        int intervalByGeolocation = 300000;
        if (foregroundRequested) {
            if (config.getRemoteConfig().location.appForeground.foregroundScanInterval != null) {
                intervalByGeolocation = config.getRemoteConfig().location.appForeground.foregroundScanInterval;
            } else {
                intervalByGeolocation = 10000;
            }
        } else {
            if (config.getRemoteConfig().location.appForeground.backgroundScanInterval != null) {
                intervalByGeolocation = config.getRemoteConfig().location.appForeground.backgroundScanInterval;
            }
        }
        interval = Math.min(Math.min(intervalByActivity, intervalByState), intervalByGeolocation);

        return interval;
    }

    public static SalidaConfig config;

    /**
     * Relies on config having been set by shouldNotify; the first call seeds the counter from
     * activity type 3 and the retry limit.
     */
    public static ActivityCounter getLastActivity() {
        if (lastActivity == null) {
            lastActivity = new ActivityCounter(3, config.getRetryLimit());
        }
        return lastActivity;
    }

    /**
     * Only enabled providers are listed; an unrecognised provider adds a null entry, so the result
     * has one element per enabled provider.
     */
    public static List<LocationProvider> getProviderTypes(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);
        ArrayList<LocationProvider> allProviders = new ArrayList<>(providers.size());
        for (String provider : providers) {
            LocationProvider locationProvider;
            switch (provider) {
                case LocationManager.PASSIVE_PROVIDER:
                    locationProvider = LocationProvider.PASSIVE;
                    break;
                case LocationManager.GPS_PROVIDER:
                    locationProvider = LocationProvider.GPS;
                    break;
                case LocationManager.NETWORK_PROVIDER:
                    locationProvider = LocationProvider.NETWORK;
                    break;
                default: // unknown providers are added as null
                    locationProvider = null;
                    break;
            }
            allProviders.add(locationProvider);
        }
        return allProviders;
    }

    /**
     * Starts at most one LogFileTrimmer thread per 30 seconds across all callers; calls within the
     * window are dropped, not queued.
     */
    public static synchronized void runThrottled(Context context, String why) {
        if (System.currentTimeMillis() - lastThreadStart > 30000L) {
            new Thread(new LogFileTrimmer(context, why)).start();
            lastThreadStart = System.currentTimeMillis();
        }
    }

    public static File getApsDir(Context context) {
        String dir = context.getFilesDir().getAbsolutePath() + "/ca_aps/";
        return new File(dir);
    }

    /**
     * Splits the stored newline-separated string into a list; returns an empty list when nothing
     * is stored.
     */
    public static List<String> getLastInOutResults(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);
        String storedBuildings = prefs.getString("last_inout_results", null);
        LinkedList<String> results = new LinkedList<>();
        if (storedBuildings != null) {
            storedBuildings.trim();
            String split[] = storedBuildings.split("\n");
            results.addAll(Arrays.asList(split));
        }
        return results;
    }

    /**
     * Serialised with Gson under "last_inside_building"; apply writes asynchronously.
     */
    public static void saveInsideBuilding(Context context, Building building) {
        String json = new Gson().toJson(building, Building.class);
        SharedPreferences prefs = context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("last_inside_building", json).apply();
    }

    public static String getLastZipCode(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);
        return prefs.getString("last_zip_code_saved", null);
    }

    /**
     * Night hours come from remote config, defaulting to 0 to 8, with the end hour exclusive. When
     * start is greater than end, the window wraps midnight: start is shifted by -24, and so are
     * hours after the end. Example with 22 to 6: at 23 the hour becomes -1, which lies within -2
     * to 6, so it is night. At 12 the hour becomes -12, so it is not night, and at 3 the hour
     * stays 3, so it is night. Equal start and end hours never count as night.
     */
    public static boolean isNightTime(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        SalidaConfig config = SalidaConfig.getInstance(context);
        Date currentDate = new Date(System.currentTimeMillis());

        int NIGHT_MODE_START_HOUR;
        int NIGHT_MODE_END_HOUR;

        // Night start hour
        if (config.getRemoteConfig().synchronization.nightStartHour != null) {
            NIGHT_MODE_START_HOUR = config.getRemoteConfig().synchronization.nightStartHour;
        } else {
            NIGHT_MODE_START_HOUR = 0;
        }
        // Night end hour
        if (config.getRemoteConfig().synchronization.nightEndHour != null) {
            NIGHT_MODE_END_HOUR = config.getRemoteConfig().synchronization.nightEndHour;
        } else {
            NIGHT_MODE_END_HOUR = 8;
        }

        boolean isNightTime;
        Calendar calendar = Calendar.getInstance(locale);
        calendar.setTime(currentDate);

        int realNight = NIGHT_MODE_START_HOUR;
        boolean overnight = false;
        if (NIGHT_MODE_START_HOUR > NIGHT_MODE_END_HOUR) {
            realNight = NIGHT_MODE_START_HOUR - 24;
            overnight = true;
        }
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int hour = currentHour;
        if (overnight && hour > NIGHT_MODE_END_HOUR) {
            hour = hour - 24;
        }
        isNightTime = hour >= realNight && hour < NIGHT_MODE_END_HOUR;
        SldLogger.debug("SLD-DateUtils", "Night [" + NIGHT_MODE_START_HOUR + " - " + NIGHT_MODE_END_HOUR + "]. Current hour: " + currentHour + ". " + (isNightTime ? "Is Night" : "Not night"));
        return isNightTime;
    }

    /**
     * Tracking is blocked only during the night window computed by isNightTime.
     */
    public static boolean isTrackingAllowed(Context context) {
        if (!isNightTime(context)) {
            return true;
        }
        SldLogger.verbose("SLD-PermissionMgr", "Tracking not allowed because night has started");
        return false;
    }

    /**
     * An unset flag counts as a tester.
     */
    public static boolean isUserTester(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("is_user_tester", true);
    }

    /**
     * Checked in order: network and GPS together give BEST, network alone NORMAL, GPS alone
     * LOW_INDOOR, otherwise NONE; null entries from getProviderTypes never match.
     */
    public static ProvidersAccuracy getProvidersAccuracy(List<LocationProvider> providerTypes) {
        if (providerTypes.contains(LocationProvider.NETWORK) && providerTypes.contains(LocationProvider.GPS)) {
            return ProvidersAccuracy.BEST;
        }
        if (providerTypes.contains(LocationProvider.NETWORK)) {
            return ProvidersAccuracy.NORMAL;
        }
        if (providerTypes.contains(LocationProvider.GPS)) {
            return ProvidersAccuracy.LOW_INDOOR;
        }
        return ProvidersAccuracy.NONE;
    }

    /**
     * Writes a gzip copy next to the input, with ".gz" appended to its absolute path, copying in
     * 1024-byte chunks; returns null for null input or on an IOException.
     */
    public static File gzipFile(File inFile) throws IOException {
        if (inFile == null) {
            return null;
        }

        File outFile = new File(inFile.getAbsoluteFile() + ".gz");
        try {
            FileInputStream fis = new FileInputStream(inFile);
            FileOutputStream fos = new FileOutputStream(outFile);
            GZIPOutputStream gzipOS = new GZIPOutputStream(fos);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                gzipOS.write(buffer, 0, len);
            }
            gzipOS.close();
            fos.close();
            fis.close();

        } catch (IOException e) {
            return null;
        }


        return outFile;
    }

    /**
     * Compresses the string's bytes in the platform default charset; returns null for null input
     * or on an IOException. The string length only sets the buffer's starting capacity.
     */
    public static byte[] gzipString(String toCompress) {

        if (toCompress == null) {
            return null;
        }

        byte[] outBuffer = null;

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(toCompress.length());
            GZIPOutputStream gzipOS = new GZIPOutputStream(out);
            gzipOS.write(toCompress.getBytes());
            gzipOS.close();
            out.close();
            outBuffer = out.toByteArray();
        } catch (IOException e) {
            return null;
        }

        return outBuffer;
    }

    /**
     * Decodes with Android's Base64.DEFAULT flags and reads the bytes as UTF-8; returns null only
     * if UTF-8 is reported unsupported.
     */
    public static String base64Decode(String base64String) {

        byte[] base64Bytes = Base64.decode(base64String, Base64.DEFAULT);
        String encodedString = null;
        try {
            encodedString = new String(base64Bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodedString;
    }

    /**
     * Deletes children depth-first so each directory is empty before its own delete; delete
     * results are ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE);
    }


    /**
     * Builds a new formatter on each call, fixed to the US locale and UTC, so the output does not
     * depend on device settings.
     */
    public static final String formatUtcTimestamp(long timestamp) {
        final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
        final SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT, java.util.Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(timestamp));
    }
}
