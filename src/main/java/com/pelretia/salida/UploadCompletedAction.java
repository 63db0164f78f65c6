/*
 * When the inside log upload completes, clears InsideLogUploader2's flag so that the next upload
 * can start.
 */
package com.pelretia.salida;

import rx.functions.Action0;

public class UploadCompletedAction implements Action0 {
    @Override
    public void call() {
        InsideLogUploader2.uploadInProgress = false;
        SldLogger.debug("SLD-InsideLog", "Inside logs uploaded succesfully");
    }
}
