package com.pelretia.salida;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SingleValueOnSubscribe implements Observable.OnSubscribe<List<String>> {
    public final InOutDiskDataSource dataSource;

    public SingleValueOnSubscribe(InOutDiskDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void call(final Subscriber<? super List<String>> observer) {
        // Emits exactly one value, the last in/out result for the data source's context, then
        // completes; onError is never called here.
        observer.onNext(LocationProviders.getLastInOutResults(dataSource.context));
        observer.onCompleted();
    }
}
