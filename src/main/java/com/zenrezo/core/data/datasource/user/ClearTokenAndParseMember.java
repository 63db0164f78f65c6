/*
 * Clears the token held by the context's REST client, then returns what the context's TokenParser
 * extracts from the JSON object.
 */
package com.zenrezo.core.data.datasource.user;

import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

public class ClearTokenAndParseMember implements Function {

    public final UserDataSourceContext dataSource;

    public ClearTokenAndParseMember(UserDataSourceContext dataSource)  {
        this.dataSource = dataSource;
    }

    @Override
    public Object apply(Object input) throws Exception {
        final JsonObject items = (JsonObject) input;
        UserDataSourceContext ctx = dataSource;
        // The token is cleared before parsing, so it is gone even if getToken throws.
        ctx.remoteService.token = null;
        return ctx.parser.getToken(items);
    }
}
