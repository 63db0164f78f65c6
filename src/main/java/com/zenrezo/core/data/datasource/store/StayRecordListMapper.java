/*
 * Parses a JSON array into ProposalOwner objects with the holder's VisitParser.parseVisitors and
 * emits them one by one, so the holder's parser must be set before apply runs.
 */
package com.zenrezo.core.data.datasource.store;

import com.google.gson.JsonArray;
import com.zenrezo.core.domain.model.ProposalOwner;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class StayRecordListMapper implements Function<JsonArray, Observable<ProposalOwner>> {
    public final StoreContext holder;

    public StayRecordListMapper(StoreContext holder) {
        this.holder = holder;
    }

    @Override
    public Observable<ProposalOwner> apply(JsonArray jsonElements) throws Exception {
        return Observable.fromIterable(holder.parser.parseVisitors(jsonElements));
    }
}
