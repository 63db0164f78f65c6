package com.zenrezo.core.data.datasource.user;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrezo.core.data.parser.TokenParser;
import com.zenrezo.core.data.rest.entity.UserProfile;
import com.zenrezo.core.data.rest.entity.mapper.UserEntityMapper;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class ParseUserEntityFunction implements Function {

    public final UserDataSourceContext dataSource;

    public ParseUserEntityFunction(UserDataSourceContext dataSource)  {
        this.dataSource = dataSource;
    }

    @Override
    public Object apply(Object input) throws Exception {
        final JsonObject userEntityJson = (JsonObject) input;

        UserDataSourceContext ctx = dataSource;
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
