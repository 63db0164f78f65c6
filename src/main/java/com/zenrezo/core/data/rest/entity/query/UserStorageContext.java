/*
 * Holds a SharedPreferences instance and a UserPreferencesStorage together as public fields, set
 * once in the constructor.
 */
package com.zenrezo.core.data.rest.entity.query;

import android.content.SharedPreferences;

public class UserStorageContext {

    public UserStorageContext(SharedPreferences preferences, UserPreferencesStorage userStorage) {

        this.preferences = preferences;
        this.userStorage = userStorage;
    }

    public SharedPreferences preferences;
    public UserPreferencesStorage userStorage;
}
