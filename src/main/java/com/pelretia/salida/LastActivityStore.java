package com.pelretia.salida;

import android.content.Context;

public class LastActivityStore {

    public static LastActivityStore instance;

    public Context context;

    public LastActivityStore(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton. Only the first caller's context is kept; contexts passed later are ignored.
     */
    public static LastActivityStore getInstance(Context context) {
        if (instance == null) {
            instance = new LastActivityStore(context);
        }
        return instance;
    }

    public int getLastActivity() {
        // Returns 3 when no activity has been stored.
        return LocationProviders.getPrefs(context).getInt("last_activity", com.google.android.gms.location.DetectedActivity.STILL);
    }
}
