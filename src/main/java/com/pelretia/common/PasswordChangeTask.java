/*
 * Posts a password change on the dispatcher thread and applies the result to the owning
 * UserSession. token, newPassword and listener must be set before the task runs, because the
 * constructor only stores the API client. run blocks on the Retrofit call and routes to
 * handleSuccess or handleError. Both of these update the session and fire its
 * passwordChangeCallback.
 */
package com.pelretia.common;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;

public class PasswordChangeTask extends ApiTask {

    public UserApiClient apiClient;
    public String token;
    public String newPassword;
    public PasswordChangeListener listener;

    public PasswordChangeTask(TaskDispatcher dispatcher, UserApiClient apiClient) {
        super(dispatcher);
        this.apiClient = apiClient;
    }

    @Override
    public void run() {
        final Call<JsonObject> call = this.apiClient.userApi.changePassword(this.token, this.newPassword);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.isSuccessful()) {
                handleSuccess(response.body());
            } else {
                handleError(response.code(), response.message());
            }
        } catch (IOException ioex) {
            // -1234 marks a transport failure that has no HTTP status, which keeps it apart from
            // server error codes.
            handleError(-1234, ioex.getMessage());
        }
    }

    public void handleSuccess(Object result) {
        final JsonObject body = (JsonObject) result;
        // The server returns a fresh token, which replaces the session user's token. The new
        // password is kept only on the in-memory user, because this method does not persist the
        // user.
        final String infoToken = body.get("token").getAsString();
        // listener must actually be a UserSession, or this cast throws ClassCastException.
        final UserSession session = (UserSession) this.listener;
        final ZenrezoUser user = session.user;
        user.token = infoToken;
        user.password = this.newPassword;
        session.loggedIn = true;
        session.passwordChangeCallback.onZenrezoUserPasswordChanged();
    }

    public void handleError(int errorCode, String errorDesc) {
        Log.w("CMN-UserPassword", "Request Error: "+ errorCode +" - "+ errorDesc);
        final UserSession session = (UserSession) this.listener;
        // Any failure, including a network error, marks the session as logged out.
        session.loggedIn = false;
        session.passwordChangeCallback.onZenrezoUserPasswordChangeError(errorDesc);
    }

    public interface PasswordChangeListener {
    }
}
