/*
 * Logs how the inside-log upload stream ends: a debug line on completion, and a debug line with
 * the throwable on error.
 */
package com.pelretia.salida;

public class InsideLogUploadSubscriber extends ApiSubscriber<Boolean> {

    private static final String TAG = "SLD-CronWorker";

    @Override
    public void onCompleted() {
        SldLogger.debug( TAG, "Upload inside inside log files OK" );
    }


    @Override
    public void onError( Throwable e ) {
        SldLogger.debugWithThrowable( TAG, "Error uploading inside log files", e );
    }
}
