package com.zenrezo.core.data.datasource.user;

import com.google.gson.JsonObject;

import io.reactivex.functions.Function;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Turns the login response into its JSON body; an answer that is not a success (wrong password,
 * e-mail taken...) becomes an HttpException.
 */
public class ParseLoginResponse implements Function<Response<JsonObject>, JsonObject> {

    public final UserDataSourceContext dataSource;

    public ParseLoginResponse(UserDataSourceContext dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public JsonObject apply(Response<JsonObject> response) {
        if (!response.isSuccessful() || response.body() == null) {
            throw new HttpException(response);
        }
        return response.body();
    }
}
