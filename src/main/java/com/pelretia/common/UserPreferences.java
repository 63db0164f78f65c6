/*
 * Wraps SharedPreferences for the logged user: the user entity as Gson JSON under USER_DATA and
 * the email under USER_EMAIL. RequestHelper also reads USER_EMAIL for the User-Agent, and the
 * login tasks remove it on failure.
 */
package com.pelretia.common;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public class UserPreferences {

    public SharedPreferences preferences;
    public Gson gson;

    public boolean isUserEmail(String value) {
        final String email = preferences.getString("USER_EMAIL", null);
        // Matches case-insensitively and returns false when no email is stored.
        return (email != null && email.equalsIgnoreCase(value));
    }

    public ZenrezoUser getUser() {
        return (preferences.getString("USER_DATA", null) != null) ?
                gson.fromJson(preferences.getString("USER_DATA", null), ZenrezoUser.class) : null;
    }

    public UserPreferences(final SharedPreferences preferences, final Gson gson) {
        this.preferences = preferences;
        this.gson = gson;
    }

    public void saveUser(ZenrezoUser user) {
        final String value = gson.toJson(user, ZenrezoUser.class);
        // apply writes asynchronously, while saveUserEmail below uses commit and blocks until the
        // write is done.
        preferences.edit().putString("USER_DATA", value).apply();
    }

    public void saveUserEmail(String userMail) {
        preferences.edit().putString("USER_EMAIL", userMail).commit();
    }
}
