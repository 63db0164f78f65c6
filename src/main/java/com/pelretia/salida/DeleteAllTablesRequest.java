/*
 * Wraps DeleteAllTablesOnSubscribe as a raw-typed ObservableTask, so callers can execute the table
 * wipe.
 */
package com.pelretia.salida;

import rx.Observable;

public class DeleteAllTablesRequest extends ObservableTask {
    @Override
    public Observable createObservable() {
        return rx.Observable.create(new DeleteAllTablesOnSubscribe());
    }
}
