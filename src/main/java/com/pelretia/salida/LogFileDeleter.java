/*
 * flatMap step that deletes each log file it receives and logs whether the deletion succeeded.
 */
package com.pelretia.salida;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

public class LogFileDeleter implements Func1<File, Observable<File>> {
    @Override
    public Observable<File> call(File file) {
        SldLogger.debug("SLD-UploadLog", "Deleting file " + file.getName());
        if (file.delete()) {
            SldLogger.debug("SLD-UploadLog", "File " + file.getName() + " deleted sucessfully");
        } else {
            SldLogger.warn("SLD-UploadLog", "Error deleting file " + file.getName());
        }

        // Returning an empty Observable means this step emits no items, only completion.
        return Observable.empty();
    }
}
