/*
 * Saves a downloaded app configuration into shared preferences when run as an RxJava Action. Gson
 * turns the raw JsonObject into AppConfig for the typed fields, while center_info is read by hand
 * from the same JSON tree. URLs, login and modules blobs, menu buttons, locale, center info and
 * coordinates are each written through their own editor and apply call. Old menu images are
 * deleted before the new buttons' local image paths are resolved through the resolver. When every
 * write is done, the resolver's config listener is notified, if one is set.
 */
package com.zenrezo.core.data.datasource.app_config;

import android.content.SharedPreferences;

import com.zenrezo.core.data.utils.CoreUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrezo.core.data.parser.RemoteImageResolver;
import com.zenrezo.core.data.rest.entity.AppConfig;
import com.zenrezo.core.data.rest.entity.LoginConfig;
import com.zenrezo.core.data.rest.entity.MenuButton;
import com.zenrezo.core.data.rest.entity.Modules;
import com.zenrezo.core.data.rest.entity.query.UserStorageContext;

import java.io.File;

public class ConfigSaveAction implements io.reactivex.functions.Action {

    public final ConfigSourceDependencies holder;
    public final JsonObject config;

    public ConfigSaveAction(ConfigSourceDependencies holder, JsonObject config) {
        this.holder = holder;
        this.config = config;
    }

    @Override
    public void run() {
        RemoteImageResolver parser = holder.parser;
        JsonObject config = this.config;
        // AppConfig covers the typed fields; the JsonObject itself is kept for center_info, which
        // is parsed by hand below.
        AppConfig appConfig = new Gson().fromJson(config.toString(), AppConfig.class);
        UserStorageContext storage = parser.entityQuery;
        storage.preferences.edit().putString("catalog_order", appConfig.catalog).apply();
        parser.entityQuery.preferences.edit().putString("privacy_policies_url", appConfig.policiesUrl).apply();
        parser.entityQuery.preferences.edit().putString("intranet_privacy_policies_url",
                appConfig.intranetPoliciesUrl).apply();
        parser.entityQuery.preferences.edit().putString("playcenter_privacy_policies_url",
                appConfig.playCenterPoliciesUrl).apply();
        parser.entityQuery.preferences.edit().putString("login_entity",
                new Gson().toJson(appConfig.login, LoginConfig.class)).apply();
        parser.entityQuery.preferences.edit().putString("modules_entity",
                new Gson().toJson(appConfig.modules, Modules.class)).apply();
        // The old menu list is removed first, so if the new config has no buttons array, the key
        // stays absent instead of holding stale entries.
        parser.entityQuery.preferences.edit().remove("dynamic_menu__entries").apply();

        // Drop previously stored menu images before resolving the new ones
        File imagesDir = new File(CoreUtils.getImagesDir(parser.context));
        // Every file in the images directory is deleted, so images resolved for an earlier config
        // do not linger.
        if (imagesDir.isDirectory()) {
            String[] fileNames = imagesDir.list();
            for (String fileName : fileNames) {
                new File(imagesDir, fileName).delete();
            }
        }

        MenuButton[] entries = appConfig.buttons;
        if (entries != null) {
            // Local paths are set on each entry before it is serialized, so the stored JSON
            // carries both the remote URLs and their local paths; a null URL leaves its path field
            // as Gson read it.
            for (MenuButton entry : entries) {
                String imageUrl = entry.imageUrl;
                if (imageUrl != null) {
                    entry.imageFileDirectory = parser.getLocalImagePath(imageUrl);
                }
                String secondaryImageUrl = entry.pressedImageUrl;
                if (secondaryImageUrl != null) {
                    entry.pressedFileDirectory = parser.getLocalImagePath(secondaryImageUrl);
                }
            }
            parser.entityQuery.preferences.edit().putString("dynamic_menu__entries",
                    new Gson().toJson(entries, MenuButton[].class)).apply();
        }

        String locale = appConfig.locale;
        // An absent or empty locale keeps any stored locale, while missing center info and
        // coordinates remove their keys below.
        if (locale != null && !locale.isEmpty()) {
            parser.entityQuery.preferences.edit().putString("locale", appConfig.locale).apply();
        }

        String info = null;
        String latitude = null;
        String longitude = null;
        JsonElement centerInfo = config.get("center_info");
        if (centerInfo != null && !centerInfo.isJsonNull()) {
            // getAsJsonObject throws if center_info, info or coordinates is present but is not a
            // JSON object.
            JsonObject centerInfoObject = centerInfo.getAsJsonObject();
            JsonElement infoElement = centerInfoObject.get("info");
            if (infoElement != null && !infoElement.isJsonNull()) {
                // info is stored as compact JSON text, not as separate fields.
                info = infoElement.getAsJsonObject().toString();
            }
            JsonElement coordinates = centerInfoObject.get("coordinates");
            if (coordinates != null && !coordinates.isJsonNull()) {
                JsonObject coordinatesObject = coordinates.getAsJsonObject();
                JsonElement latitudeElement = coordinatesObject.get("latitude");
                JsonElement longitudeElement = coordinatesObject.get("longitude");
                // Both coordinates are required: a latitude of 40.4 with a null longitude leaves
                // both null, and the else branch removes both keys. A numeric 40.4 is stored as
                // the string "40.4".
                if (latitudeElement != null && longitudeElement != null
                        && !latitudeElement.isJsonNull() && !longitudeElement.isJsonNull()) {
                    latitude = latitudeElement.getAsString();
                    longitude = longitudeElement.getAsString();
                }
            }
        }

        if (info != null && !info.isEmpty()) {
            parser.entityQuery.preferences.edit().putString("plain_center_info", info).apply();
        } else {
            parser.entityQuery.preferences.edit().remove("plain_center_info").apply();
        }

        if (latitude != null && longitude != null && !latitude.isEmpty() && !longitude.isEmpty()) {
            // One editor sets or removes both keys together, so a lone latitude or longitude is
            // never left behind.
            SharedPreferences.Editor editor = parser.entityQuery.preferences.edit();
            editor.putString("latitude", latitude);
            editor.putString("longitude", longitude);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = parser.entityQuery.preferences.edit();
            editor.remove("latitude");
            editor.remove("longitude");
            editor.apply();
        }

        // Notifying last means a listener that reads preferences sees every value written above,
        // because apply updates the in-memory store at once.
        if (parser.appConfigListener != null) {
            parser.appConfigListener.notifyChanged();
        }
    }
}
