/*
 * Declares a class whose constructor accepts SharedPreferences and keeps nothing.
 */
package com.zenrezo.core.data.rest.entity.query;

import android.content.SharedPreferences;

public class PreferencesProvider {

    public PreferencesProvider(SharedPreferences preferences) {
    }

}
