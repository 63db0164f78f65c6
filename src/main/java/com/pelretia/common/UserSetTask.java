/*
 * Creates a user account on the server and, on success, logs the session in with the returned
 * token. setUser stores the user and listener and dispatches the task, so run should be reached
 * through it, and the listener must be a UserSession. Outcomes mirror UserLoginTask's network
 * path, except that success does not record LAST_LOGIN_DONE.
 */
package com.pelretia.common;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Date;

import retrofit2.Call;

public class UserSetTask extends ApiTask {

    public UserApiClient apiClient;
    public ZenrezoUser user;
    public UserSetListener listener;

    public UserSetTask(TaskDispatcher dispatcher, UserApiClient apiClient) {
        super(dispatcher);
        this.apiClient = apiClient;
    }

    @Override
    public void run() {
        // birthday is in epoch milliseconds and is formatted with ZenrezoUser's birthday pattern.
        // The literal and is sent as the os value, alongside the Android release, the SDK version,
        // the manufacturer and the model.
        final Call<JsonObject> call = this.apiClient.userApi.createUser(
                user.email,
                user.password,
                user.name,
                user.gender,
                user.zipCode,
                user.maritalStatus,
                ZenrezoUser.USER_BIRTHDAY_DATE_FORMAT.format(new Date(user.birthday)),
                user.anonymous,
                user.code,
                "and",
                android.os.Build.VERSION.RELEASE,
                Zenrezo.getSdkVersion(),
                android.os.Build.MANUFACTURER,
                android.os.Build.MODEL);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.isSuccessful()) {
                handleSuccess(response.body());
            } else {
                handleError(response.code(), response.message());
            }
        } catch (IOException ioex) {
            // -1234 reports a transport failure that has no HTTP status.
            handleError(-1234, ioex.getMessage());
        }
    }

    public void handleSuccess(Object result) {
        final JsonObject body = (JsonObject) result;
        final String infoToken = body.get("token").getAsString();
        user.token = infoToken;
        final UserSession session = (UserSession) this.listener;
        session.user = user;
        session.loggedIn = true;
        // The user, with its new token, is saved before loginListener is told, so the listener can
        // read it back from preferences.
        session.userPrefs.saveUser(user);
        session.loginListener.onLoginDone();
    }

    public void handleError(int errorCode, String errorDesc) {
        Log.w("CMN-UserSet", "Request Error: "+ errorCode +" - "+ errorDesc);
        final UserSession session = (UserSession) this.listener;
        session.user = null;
        session.loggedIn = false;
        // Failure clears USER_EMAIL synchronously and leaves USER_DATA untouched.
        session.userPrefs.preferences.edit().remove("USER_EMAIL").commit();
        session.loginListener.onLoginError(errorDesc);
    }

    public void setUser(final ZenrezoUser user, final UserSetListener listener) {
        this.user = user;
        this.listener = listener;
        // The same instance is dispatched, so user and listener must not change until this run has
        // finished.
        this.dispatcher.execute(this);
    }

    public interface UserSetListener {
    }
}
