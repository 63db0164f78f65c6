/*
 * Turns a JSON array of relatives into an Observable of Contact. JsonArrayToListCallable parses
 * the array lazily for each subscription, and RelativeEntityToDomainMapper maps each element.
 */
package com.zenrezo.core.data.datasource.user;

import com.google.gson.JsonArray;

import io.reactivex.functions.Function;

public class RelativesListParser implements Function {

    public RelativesListParser(UserDataSourceContext dataSource)  {
    }

    @Override
    public Object apply(Object input) throws Exception {
        final JsonArray itemsJson = (JsonArray) input;

        return io.reactivex.Observable.defer(
                new JsonArrayToListCallable(
                        this,
                        itemsJson))
                .map(
                        new RelativeEntityToDomainMapper(this)
                );
    }
}
