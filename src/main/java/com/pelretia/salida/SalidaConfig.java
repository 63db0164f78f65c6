package com.pelretia.salida;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Settings of the SDK: the service token fields and the remote configuration, both kept in
 * "salida_prefs" so that they survive a restart of the process.
 */
public class SalidaConfig {
    public static SalidaConfig instance;

    public Context context;
    /**
     * Session token of the SDK user, sent as the token of every API call.
     */
    public String userId;
    /**
     * Sent as the User-Agent header.
     */
    public String apiKey;
    /**
     * Sent as the Basic Authorization credential.
     */
    public String clientSecret;
    /**
     * Base URL of the Salida API.
     */
    public String baseUrl;
    public RemoteConfig remoteConfig;

    public SalidaConfig(Context context) {
        this.context = context;
        SharedPreferences prefs = LocationProviders.getPrefs(context);
        String settings = prefs.getString("service_settings", null);
        if (settings != null) {
            parseSettings(settings);
        }
        String config = prefs.getString("remote_config", null);
        JsonObject json = null;
        if (config != null) {
            try {
                json = new JsonParser().parse(config).getAsJsonObject();
            } catch (RuntimeException e) {
                SldLogger.warnWithThrowable("SLD-Config", "Stored remote config is not valid: ", e);
            }
        }
        remoteConfig = new RemoteConfig(json);
    }

    public static SalidaConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SalidaConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Takes the service token that the common SDK's RequestHelper.buildRequestToken makes (Base64 of
     * six positions, then the six values in that order, joined by "::": session token, user agent,
     * service id, endpoint, Basic credential, timestamp) and keeps it. Returns false, changing
     * nothing, when it can't be read.
     */
    public boolean saveUserId(String settings) {
        if (settings == null || !parseSettings(settings)) {
            return false;
        }
        LocationProviders.getPrefs(context).edit().putString("service_settings", settings).apply();
        SldLogger.debug("SLD-Config", "Service settings saved for user " + userId);
        return true;
    }

    public final boolean parseSettings(String settings) {
        try {
            String[] parts = LocationProviders.base64Decode(settings).split("::", -1);
            if (parts.length != 12) {
                return false;
            }
            userId = parts[6 + Integer.parseInt(parts[0])];
            apiKey = parts[6 + Integer.parseInt(parts[1])];
            baseUrl = parts[6 + Integer.parseInt(parts[3])];
            clientSecret = parts[6 + Integer.parseInt(parts[4])];
            return !userId.isEmpty() && !baseUrl.isEmpty();
        } catch (RuntimeException e) {
            SldLogger.warnWithThrowable("SLD-Config", "Service settings are not valid: ", e);
            return false;
        }
    }

    /**
     * Keeps the configuration and the tester flag ("user_tester", false when absent) that decides
     * file logging.
     */
    public void saveRemoteConfig(JsonObject json) {
        remoteConfig = new RemoteConfig(json);
        boolean tester = json != null && json.has("user_tester") && json.get("user_tester").getAsBoolean();
        LocationProviders.getPrefs(context).edit()
                .putString("remote_config", json != null ? json.toString() : null)
                .putBoolean("is_user_tester", tester)
                .apply();
        LocalizationStateMachine.updateThresholds(remoteConfig);
        SldLogger.debug("SLD-Config", "Remote config saved: " + remoteConfig);
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public boolean isUserTester() {
        return LocationProviders.isUserTester(context);
    }

    /**
     * Meters added to a building's radius when looking for near buildings: proximity.nearRadius,
     * 50 by default.
     */
    public float getMaxSamples() {
        Integer nearRadius = remoteConfig.location.proximity.nearRadius;
        return nearRadius != null ? nearRadius : 50f;
    }

    /**
     * Times the same activity must be seen before it is notified: activity.minSameActivities, 3 by
     * default.
     */
    public int getRetryLimit() {
        Integer minSameActivities = remoteConfig.location.activity.minSameActivities;
        return minSameActivities != null ? minSameActivities : 3;
    }

    /**
     * Minimum time between two external location uploads: externalLocation.uploadMinInterval, one
     * hour by default.
     */
    public long getSyncIntervalMs() {
        Integer uploadMinInterval = remoteConfig.externalLocation.uploadMinInterval;
        return uploadMinInterval != null ? uploadMinInterval : 3600000L;
    }
}
