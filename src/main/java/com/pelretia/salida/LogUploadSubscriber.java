package com.pelretia.salida;

/**
 * Both outcomes of the log upload are only logged at debug level under "SLD-CronWorker".
 */
public class LogUploadSubscriber extends ApiSubscriber<Boolean> {
    @Override
    public void onCompleted() {
        SldLogger.debug("SLD-CronWorker", "Upload mobile log files OK");
    }

    @Override
    public void onError(Throwable error) {
        SldLogger.debugWithThrowable("SLD-CronWorker", "Error uploading mobile log files", error);
    }
}
