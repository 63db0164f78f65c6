package com.pelretia.salida;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * Uploads the inside log files one by one as log type "inside" and emits each uploaded file.
 */
public class InsideLogUploader implements Observable.OnSubscribe<File> {
    public final ServiceContext store;
    public final File[] files;

    public InsideLogUploader(ServiceContext store, File[] files) {
        this.store = store;
        this.files = files;
    }

    @Override
    public void call(Subscriber<? super File> subscriber) {
        if (files != null) {
            for (File file : files) {
                try {
                    store.provider.uploadFile(file, "inside");
                    SldLogger.debug("SLD-InsideLog", "Inside log " + file.getName() + " uploaded");
                    subscriber.onNext(file);
                } catch (Exception e) {
                    SldLogger.warnWithThrowable("SLD-InsideLog", "Error uploading " + file.getName(), e);
                }
            }
        }
        subscriber.onCompleted();
    }
}
