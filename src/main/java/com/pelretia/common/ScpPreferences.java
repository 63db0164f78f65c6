/*
 * Stores the SCP entity and individual module entities as Gson JSON strings in SharedPreferences.
 * The static instance is set once by ZenrezoProvider, so every provider uses the same store. The
 * save methods always overwrite, and they report whether the new value differed from what was
 * stored.
 */
package com.pelretia.common;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public class ScpPreferences {

    public static ScpPreferences instance = null;

    public SharedPreferences preferences;
    public Gson gson;

    public ScpPreferences(final SharedPreferences preferences, final Gson gson) {
        this.preferences = preferences;
        this.gson = gson;
    }

    public EntitySCP getScp() {
        // Returns null when nothing has been saved under SCP_DATA_REMOTE.
        return (preferences.getString("SCP_DATA_REMOTE", null) != null) ?
                gson.fromJson(preferences.getString("SCP_DATA_REMOTE", null), EntitySCP.class) : null;
    }

    public boolean saveScp(EntitySCP scp) {
        boolean modify = true;

        String scpStr = preferences.getString("SCP_DATA_REMOTE", null);
        if (scpStr != null) {
            EntitySCP currScp = gson.fromJson(scpStr, EntitySCP.class);
            // Change detection relies on EntitySCP.equals. With no stored value, the result is
            // true.
            modify = !currScp.equals(scp);
        }

        final String value = gson.toJson(scp, EntitySCP.class);
        // apply writes to disk asynchronously, but later reads through this SharedPreferences
        // already see the new value.
        preferences.edit().putString("SCP_DATA_REMOTE", value).apply();
        return modify;
    }

    public boolean saveModule(EntityModule mod) {
        boolean modify = true;

        // Each module is keyed by its own name, so two modules with the same name overwrite each
        // other.
        String modStr = preferences.getString(mod.name, null);
        if (modStr != null) {
            EntityModule currMod = gson.fromJson(modStr, EntityModule.class);
            modify = !currMod.equals(mod);
        }

        final String value = gson.toJson(mod, EntityModule.class);
        preferences.edit().putString(mod.name, value).apply();
        return modify;
    }
}
