/*
 * Clears the REST client's token, then uses Gson to deserialize the JSON object into a
 * UserProfile. The context's UserEntityMapper turns that profile into a domain User, which is
 * returned in a Single that succeeds immediately.
 */
package com.zenrezo.core.data.datasource.user;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrezo.core.data.parser.TokenParser;
import com.zenrezo.core.data.rest.entity.UserProfile;
import com.zenrezo.core.data.rest.entity.mapper.UserEntityMapper;
import com.zenrezo.core.domain.model.User;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class ParseUserEntityFunction implements Function<JsonObject, Single<User>> {

    public final UserDataSourceContext dataSource;

    public ParseUserEntityFunction(UserDataSourceContext dataSource)  {
        this.dataSource = dataSource;
    }

    @Override
    public Single<User> apply(JsonObject input) throws Exception {
        final JsonObject userEntityJson = input;

        UserDataSourceContext ctx = dataSource;
        // The token is cleared before any check or parse, so it stays cleared even when this
        // function then throws.
        ctx.remoteService.token = null;

        UserEntityMapper mapper = ctx.entityMapper;
        TokenParser parser = ctx.parser;

        if (parser == null) {
            throw null;
        }

        return Single.just(mapper.toUser(
                new Gson().fromJson(userEntityJson.toString(), UserProfile.class)));
    }
}
