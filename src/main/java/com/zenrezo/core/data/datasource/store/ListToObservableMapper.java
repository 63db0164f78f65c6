/*
 * Flattens a list into an Observable that emits each element in list order and then completes, for
 * use as a flatMap step.
 */
package com.zenrezo.core.data.datasource.store;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class ListToObservableMapper implements Function<List<?>, Observable<?>> {
    public ListToObservableMapper(StoreRepositoryContext ctx) {
    }

    @Override
    public Observable<?> apply(List<?> storeModels) throws Exception {
        return Observable.fromIterable(storeModels);
    }
}
