/*
 * Returns what the shared context's TokenParser extracts from a JSON object. Unlike the
 * ClearTokenAndParse functions, it leaves the REST client's token untouched.
 */
package com.zenrezo.core.data.datasource.user;

import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

public class ParseJsonObject implements Function {

    public final UserDataSourceContext dataSource;

    public ParseJsonObject(UserDataSourceContext dataSource)  {
        this.dataSource = dataSource;
    }

    @Override
    public Object apply(Object input) throws Exception {
        final JsonObject items = (JsonObject) input;
        return dataSource.parser.getToken(items);
    }
}
