/*
 * Applies the protocol and catalog timing part of a server config and reports whether the tracking
 * branch ran. It stores the protocol version number, its parsed date and an optional download URL.
 * It passes the catalog min and max updating rates to three sync helpers, and saves any tracking
 * flags to a separate preference store.
 */
package com.zenrezo.core.data.datasource.app_config;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.zenrezo.core.data.parser.RemoteImageResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Callable;

public class ProtocolVersionCallable implements Callable<Boolean> {

    public final ConfigSourceDependencies holder;
    public final JsonObject config;

    public ProtocolVersionCallable(ConfigSourceDependencies holder, JsonObject config) {
        this.holder = holder;
        this.config = config;
    }

    @Override
    public Boolean call() throws Exception {
        RemoteImageResolver parser = holder.parser;
        JsonObject config = this.config;
        // Gson's get returns null for a missing key, so protocol_version_number,
        // protocol_version_date and both catalog rates are required; without one, call throws.
        long versionNumber = config.get("protocol_version_number").getAsLong();
        long versionDate;
        try {
            // The date is parsed as yyyy-MM-dd HH:mm:ss in the default time zone. A string that
            // does not match stores 0 rather than failing.
            versionDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(config.get("protocol_version_date").getAsString()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            versionDate = 0L;
        }
        config.get("protocol_version_date").getAsString();
        long minUpdatingRate = config.get("catalog_min_updating_rate").getAsLong();
        long maxUpdatingRate = config.get("catalog_max_updating_rate").getAsLong();
        if (config.has("app_url")) {
            String appUrl = config.get("app_url").getAsString();
            parser.entityQuery.preferences.edit().putString("download_app_url", appUrl).apply();
        }
        SharedPreferences.Editor editor = parser.entityQuery.preferences.edit();
        editor.putLong("protocol_version_number", versionNumber);
        editor.apply();
        SharedPreferences.Editor dateEditor = parser.entityQuery.preferences.edit();
        dateEditor.putLong("protocol_version_date", versionDate);
        dateEditor.apply();
        parser.dateSync.resetIfOutOfRange(minUpdatingRate, maxUpdatingRate);
        parser.cacheSync.resetIfOutOfRange(minUpdatingRate, maxUpdatingRate);
        parser.timeSync.resetIfOutOfRange(minUpdatingRate, maxUpdatingRate);

        // Each flag defaults to false when its key is missing, whatever was stored before. Only
        // keys present in the config overwrite stored values.
        boolean blacklisted = false;
        if (config.has("tracking_blacklisted")) {
            blacklisted = config.get("tracking_blacklisted").getAsBoolean();
            SharedPreferences.Editor trackingEditor = parser.queryFilter.preferences.edit();
            trackingEditor.putBoolean("user_blacklisted", blacklisted);
            trackingEditor.apply();
        }
        boolean autodetected = false;
        if (config.has("tracking_blacklist_autodetected")) {
            autodetected = config.get("tracking_blacklist_autodetected").getAsBoolean();
            SharedPreferences.Editor trackingEditor = parser.queryFilter.preferences.edit();
            trackingEditor.putBoolean("user_blacklist_autodetected", autodetected);
            trackingEditor.apply();
        }

        boolean trackingNotified = false;
        // Blacklisted true with autodetected false skips this and returns false. Any other
        // combination notifies the listener, if set, and returns true.
        if (!blacklisted || autodetected) {
            if (parser.trackingListener != null) {
                parser.trackingListener.notifyChanged();
            }
            trackingNotified = true;
        }
        return trackingNotified;
    }
}
