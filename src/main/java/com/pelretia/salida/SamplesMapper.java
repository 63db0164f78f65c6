/*
 * Rx step that maps a list of InOutRecord to the deletion Observable from
 * ExternalLocationStore.deleteLocations for exactly those records.
 */
package com.pelretia.salida;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SamplesMapper implements Func1<List<InOutRecord>, Observable<Void>> {

    public final ExternalLocationStore mapper;

    public SamplesMapper(ExternalLocationStore mapper) {
        this.mapper = mapper;
    }

    @Override
    public Observable<Void> call(final List<InOutRecord> samples) {
        return mapper.deleteLocations(samples);
    }
}
