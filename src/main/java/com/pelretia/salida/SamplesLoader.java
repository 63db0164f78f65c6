/*
 * Builds a lazy Rx pipeline: ExternalLocationPager emits from a disk store, FlatMapFunction
 * handles each emission with a NetworkLocationStore, and SamplesMapper deletes the resulting
 * records from that same disk store.
 */
package com.pelretia.salida;

import java.util.List;

import rx.Observable;

public class SamplesLoader extends ObservableTask {

    public final AppServices holder;

    public SamplesLoader(AppServices holder) {
        this.holder = holder;
    }

    @Override
    public Observable createObservable() {
        ExternalLocationDiskStore s = new ExternalLocationDiskStore();

        AppContextHolder visitService = holder.preferenceStore;
        NetworkLocationStore f = new NetworkLocationStore(NetworkRestClient.getInstance(visitService.context));

        Observable singlePage = Observable.create(new ExternalLocationPager(s));

        // The store s is shared by both ends, so records are deleted from the store they were read
        // from.
        return singlePage.flatMap(new FlatMapFunction(f)).flatMap(new SamplesMapper(s));
    }
}
