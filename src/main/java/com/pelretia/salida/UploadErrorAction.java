/*
 * When the inside log upload fails, clears InsideLogUploader2's flag so that a later upload can
 * start, and logs the throwable at debug level.
 */
package com.pelretia.salida;

import rx.functions.Action1;

public class UploadErrorAction implements Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
        InsideLogUploader2.uploadInProgress = false;
        SldLogger.debugWithThrowable("SLD-InsideLog", "Error uploading inside logs: ", throwable);
    }

}
