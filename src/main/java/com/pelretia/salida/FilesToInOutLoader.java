/*
 * Casts the emitted value to a File array; any other type throws ClassCastException. It then
 * returns an Observable that runs InsideLogUploader over those files, using a ServiceContext newly
 * created by the component's store factory.
 */
package com.pelretia.salida;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

public class FilesToInOutLoader implements Func1<Object, Observable<File>> {
    public final AppComponent component;

    public FilesToInOutLoader(AppComponent component) {
        this.component = component;
    }

    @Override public Observable<File> call(Object o) {
        final File[] files = (File[]) o;

        final ServiceContext store = component.storeFactory.createStore();

        final Observable inOutsObservable =
                Observable.create(new InsideLogUploader(store, files));

        return inOutsObservable;
    }
}
