package com.zenrezo.core.data.rest;

import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;

/**
 * Runs when the password was changed: the session the client holds (token and cached user) is
 * dropped, so the next request reads the token stored for the new password.
 */
public class ChangePasswordSuccessConsumer implements Consumer<JsonObject> {

    public final RestClient restClient;

    public ChangePasswordSuccessConsumer(RestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public void accept(JsonObject response) {
        restClient.token = null;
        restClient.cachedUser = null;
    }
}
