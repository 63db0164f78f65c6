package com.pelretia.salida;

import rx.Observable;

public class RequestObservableProvider extends ObservableTask {
    public final ServiceHolder dataSource;
    public boolean keepAlive;
    public boolean verbose;
    public String key;

    public RequestObservableProvider(ServiceHolder dataSource, boolean keepAlive, boolean verbose, String key) {
        this.dataSource = dataSource;
        this.keepAlive = keepAlive;
        this.verbose = verbose;
        this.key = key;
    }

    @Override
    public Observable<?> createObservable() {
        // The context is read each time an observable is created, not at construction. The flags
        // and key are passed on unchanged.
        final ServiceContext serviceContext = dataSource.sharedStore.get();

        return Observable.create(new LocationPermissionUpload(serviceContext, keepAlive, verbose, key));
    }

}
