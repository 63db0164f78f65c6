/*
 * Deserializes a JSON array with Gson into a list typed by FamilyMemberEntityListTypeToken, and
 * returns an Observable that emits each element in order.
 */
package com.zenrezo.core.data.datasource.user;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zenrezo.core.data.parser.FamilyMemberEntityListTypeToken;

import java.util.List;
import java.util.concurrent.Callable;

public class JsonArrayToListCallable implements Callable {

    public final JsonArray jsonArray;

    public JsonArrayToListCallable(RelativesListParser parser, JsonArray jsonArray)  {
        this.jsonArray = jsonArray;
    }

    @Override
    public Object call() throws Exception {
        // The parse runs on every call, so inside Observable.defer it happens once per
        // subscription, not at construction.
        return io.reactivex.Observable.fromIterable((List)
                new Gson().fromJson(jsonArray.toString(), new FamilyMemberEntityListTypeToken().getType()));
    }
}
