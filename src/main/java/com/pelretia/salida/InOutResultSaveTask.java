package com.pelretia.salida;

import rx.Observable;

/**
 * Adds one in/out result to the list of the last results kept in prefs.
 */
public class InOutResultSaveTask extends ObservableTask<Void> {
    public final InOutDiskDataSource repository;
    public final long id;
    public final String message;
    public final long time;

    public InOutResultSaveTask(InOutDiskDataSource repository, long id, String message, long time) {
        this.repository = repository;
        this.id = id;
        this.message = message;
        this.time = time;
    }

    @Override
    public Observable<Void> createObservable() {
        return Observable.create(new InOutResultLogger(repository, id, message, time));
    }
}
