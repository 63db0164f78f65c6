/*
 * Deletes one file inside an RxJava flatMap and logs the outcome, then returns an empty
 * Observable, so no item goes downstream and only completion or errors pass on.
 */
package com.pelretia.salida;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

public class DeleteFileFunction implements Func1<File, Observable<Object>> {

    @Override
    public Observable<Object> call(File file) {
        SldLogger.debug("SLD-InsideLog", ConcatUtil.newBuilder("Deleting file ").append(file.getName()).toString());
        // A missing file stops before delete() is called, so it takes the warning branch just like
        // a failed deletion.
        boolean deleted = file.exists() && file.delete();
        if (deleted) {
            SldLogger.debug("SLD-InsideLog", ConcatUtil.newBuilder("File ").append(file.getName()).append(" deleted sucessfully").toString());
        } else {
            SldLogger.warn("SLD-InsideLog", ConcatUtil.newBuilder("Error deleting file ").append(file.getName()).toString());
        }
        return Observable.empty();
    }
}
