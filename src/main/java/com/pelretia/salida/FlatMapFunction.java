package com.pelretia.salida;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Inserts a batch of records, then maps the insert result with a ListReturningFunc built from the
 * same input list.
 */
public class FlatMapFunction implements Func1<List<InOutRecord>, Observable<?>> {
    public final ExternalLocationStore repository;

    public FlatMapFunction(ExternalLocationStore repository) {
        this.repository = repository;
    }

    @Override
    public Observable<?> call(final List<InOutRecord> items) {
        return repository.insertLocations(items).map(new ListReturningFunc(items));
    }
}
