/*
 * Logs the user in, contacting the server only when the last successful login is missing or at
 * least 12 hours old and the device is online; otherwise it finishes from stored data. userImpl
 * and loginCallback must be set before run, and loginCallback must be a UserSession. Every run
 * ends in exactly one of completeLogin, handleSuccess or handleError. Each of these updates the
 * session and calls its loginListener once.
 */
package com.pelretia.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Date;

import retrofit2.Call;

public class UserLoginTask extends ApiTask {

    public ZenrezoUser userImpl;
    public UserApiClient apiClient;
    public UserLoginListener loginCallback;

    public UserPreferences userPrefs;

    public UserLoginTask(final TaskDispatcher dispatcher, final UserPreferences userPrefs, UserApiClient apiClient) {
        super(dispatcher);
        this.apiClient = apiClient;
        this.userPrefs = userPrefs;
    }

    @Override
    public void run() {
        // -1 is the default and means no login was ever recorded. handleSuccess is what writes
        // this key.
        long lastLoginDone = this.userPrefs.preferences.getLong("LAST_LOGIN_DONE", -1L);
        // Login again only if never done or done more than 12 hours ago
        boolean doAnyway = lastLoginDone == -1 || (System.currentTimeMillis() - lastLoginDone) >= 43200000;
        // Example: a last login 13 hours ago gives 46800000 >= 43200000, so a network login is
        // tried. A login 2 hours ago skips straight to completeLogin.
        if (doAnyway) {
            final String reportLogin = "Last login done were at "+ ((lastLoginDone != -1) ? new Date(lastLoginDone) : "NEVER") +". So do login";
            boolean isOnline = false;
            // Connectivity is read through the ContextHolder kept by UserApiClient.
            final ConnectivityManager connectivityManager = (ConnectivityManager) this.apiClient.appContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                isOnline = true;
            }
            // Being offline is not an error: a due login while offline also falls through to
            // completeLogin with cached data.
            if (isOnline) {
                final Call<JsonObject> call = this.apiClient.userApi.login(userImpl.email, userImpl.password);
                try {
                    retrofit2.Response<JsonObject> response = call.execute();
                    if (response.isSuccessful()) {
                        handleSuccess(response.body());
                        // The returns keep the cached completeLogin below from also running after
                        // a network outcome.
                        return;
                    }
                    handleError(response.code(), response.message());
                    return;
                } catch (IOException ioex) {
                    handleError(-1234, ioex.getMessage());
                    return;
                }
            }
        }

        completeLogin();
    }

    public final void completeLogin() {
        // Keep user data stored in device preferences if exists
        ZenrezoUser user = this.userPrefs.getUser();
        // A stored user wins over userImpl. userImpl is used only when USER_DATA is empty, and the
        // chosen user is saved back.
        if (user == null) {
            user = this.userImpl;
        }
        final UserSession session = (UserSession) this.loginCallback;
        session.user = user;
        session.loggedIn = true;
        session.userPrefs.saveUser(user);
        session.loginListener.onLoginDone();
    }

    public void handleSuccess(Object result) {
        final JsonObject body = (JsonObject) result;
        final String infoToken = body.get("token").getAsString();
        userImpl.token = infoToken;
        // Only a successful server login restarts the 12-hour window.
        this.userPrefs.preferences.edit().putLong("LAST_LOGIN_DONE", System.currentTimeMillis()).apply();
        final UserSession session = (UserSession) this.loginCallback;
        session.user = userImpl;
        session.loggedIn = true;
        session.userPrefs.saveUser(userImpl);
        session.loginListener.onLoginDone();
    }

    public void handleError(int errorCode, String errorDesc) {
        Log.w("CMN-UserLogin", "Request Error: "+ errorCode +" - "+ errorDesc);
        final UserSession session = (UserSession) this.loginCallback;
        session.user = null;
        session.loggedIn = false;
        // commit writes synchronously, so USER_EMAIL is gone before the listener runs and the
        // User-Agent shows the not-logged text. USER_DATA and LAST_LOGIN_DONE stay as they were.
        session.userPrefs.preferences.edit().remove("USER_EMAIL").commit();
        session.loginListener.onLoginError(errorDesc);
    }

    public interface UserLoginListener {
    }
}
