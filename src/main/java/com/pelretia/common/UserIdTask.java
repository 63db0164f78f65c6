/*
 * Looks up the server-side user id for a token and stores it on the session's user. token and
 * listener must be set before run, and the listener must be a UserSession. Unlike the login tasks,
 * neither outcome changes the session's login state, and both callbacks are optional.
 */
package com.pelretia.common;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;

public class UserIdTask extends ApiTask {

    public UserApiClient apiClient;
    public String token;
    public UserIdListener listener;

    public UserIdTask(TaskDispatcher dispatcher, UserApiClient apiClient) {
        super(dispatcher);
        this.apiClient = apiClient;
    }

    @Override
    public void run() {
        final Call<JsonObject> call = this.apiClient.userApi.getUserInfo(this.token);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.isSuccessful()) {
                handleSuccess(response.body());
            } else {
                handleError(response.code(), response.message());
            }
        } catch (IOException ioex) {
            handleError(-1234, ioex.getMessage());
        }
    }

    public void handleSuccess(Object result) {
        final JsonObject body = (JsonObject) result;
        final String userId = body.get("user_id").getAsString();
        final UserSession session = (UserSession) this.listener;
        final ZenrezoUser user = session.user;
        // With no user in the session, the id is only passed to the callback and is not saved.
        if (user != null) {
            user.userId = userId;
            // Persists the whole user under USER_DATA so the id survives restarts.
            session.userPrefs.saveUser(user);
        }
        final UserIdCallback callback = session.userIdCallback;
        if (callback != null) {
            callback.onUserId(userId);
        }
    }

    public void handleError(int errorCode, String errorDesc) {
        Log.w("CMN-UserId", "Request Error: "+ errorCode +" - "+ errorDesc);
        // With a null callback, the error is visible only in the log.
        final UserIdCallback callback = ((UserSession) this.listener).userIdCallback;
        if (callback != null) {
            callback.onUserIdError(errorDesc);
        }
    }

    public interface UserIdListener {
    }
}
