/*
 * Builds the log upload chain. LogFileLister emits the files, and each file is uploaded on its own
 * through LogUploadOnSubscribe with the current ServiceContext. Each File emitted by that upload
 * goes to LogFileDeleter, and LogFlusher runs after the rest of the stream ends.
 */
package com.pelretia.salida;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class LogUploader extends ObservableTask {

    public final AppComponent fileSource;

    public LogUploader(AppComponent fileSource) {
        this.fileSource = fileSource;
    }

    @Override
    public Observable createObservable() {
        return Observable.create(new LogFileLister()).flatMap(new Func1<File, Observable<File>>() {
            @Override
            public Observable<File> call(File file) {
                SldLogger.debug("SLD-UploadLog", "Trying to upload file " + file.getName());
                List<File> files = new ArrayList<>();
                files.add(file);
                ServiceContext serviceContext = fileSource.serviceProvider.getServiceContext();
                return Observable.create(new LogUploadOnSubscribe(serviceContext, files));
            }
        })
                .flatMap(new LogFileDeleter())
                .concatWith(Observable.create(new LogFlusher()));
    }
}
