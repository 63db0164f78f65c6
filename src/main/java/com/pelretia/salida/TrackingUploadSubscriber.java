/*
 * Subscriber for tracking uploads that only logs: a debug line when the upload completes, and a
 * warning with the throwable when it fails.
 */
package com.pelretia.salida;

public class TrackingUploadSubscriber extends ApiSubscriber
{
    @Override
    public void onCompleted()
    {
        SldLogger.debug("SLD-CronWorker", "Upload tracking OK");
    }

    @Override
    public void onError(Throwable e)
    {
        SldLogger.warnWithThrowable("SLD-CronWorker", "Error uploading tracking ", e);
    }
}
