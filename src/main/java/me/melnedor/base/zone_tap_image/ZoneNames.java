package me.melnedor.base.zone_tap_image;

import android.content.Context;
import android.content.res.Resources;

import io.zenrezo.culleredo.R;

import java.util.HashMap;

/**
 * Single shared instance created on first request. zoneKeys and zoneDisplayNames are static and
 * shared by every caller.
 */
public class ZoneNames {

    public static ZoneNames instance;

    /** Keys of zones */
    public static String[] zoneKeys;

    /** Display names of zones, translated according to current context */
    public static String[] zoneDisplayNames;

    public HashMap<String, Integer> indexByKey;
    public HashMap<Integer, String> namesById;
    public HashMap<Integer, String> colorNamesById;

    public static ZoneNames getInstance() {
        if (instance == null) {
            instance = new ZoneNames();
        }
        return instance;
    }

    /**
     * Gets the zone name associated to the key.
     *
     * @param context Context to be used for translation
     * @param key     Key name of zone
     * @return The name to show
     */
    public String getZoneName(Context context, String key) {
        ensureLoaded();
        // Display names are reloaded on every call so they follow the given context's resources.
        // The array must list names in the same order as zoneKeys.
        loadDisplayNames(context);

        for (int i = 0; i < zoneKeys.length; i++) {
            // Matching ignores case; an unknown key returns null.
            if (zoneKeys[i].equalsIgnoreCase(key)) {
                return zoneDisplayNames[i];
            }
        }
        return null;
    }

    public void ensureLoaded() {
        // The keys are built only once, keyed on zoneKeys still being null.
        if (zoneKeys == null) {
            zoneKeys = new String[] {
                "w", "f", "r", "m"
            };
            indexByKey = new HashMap<>();
            // Keys come in pairs that share an index: w and f map to 0, r and m map to 1.
            indexByKey.put("w", 0);
            indexByKey.put("f", 0);
            indexByKey.put("r", 1);
            indexByKey.put("m", 1);
        }
    }

    public final void loadDisplayNames(Context context) {
        Resources r = context.getResources();
        zoneDisplayNames = r.getStringArray(R.array.mapview_zones_names);
    }
}
