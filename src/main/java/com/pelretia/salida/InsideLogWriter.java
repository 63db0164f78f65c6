/*
 * When subscribed, writes a prepared text to an inside-log file that InsideLogFiles names for the
 * current time. It then signals completion, or the IO error on failure.
 */
package com.pelretia.salida;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class InsideLogWriter implements Observable.OnSubscribe<Void> {
    public final InsideLogFiles logStore;
    public final String contents;

    public InsideLogWriter(InsideLogFiles store, String data) {
        logStore = store;
        contents = data;
    }

    @Override public void call(Subscriber<? super Void> subscriber) {
        try {
            String fileContents = contents;
            // The time is taken at subscription, so each subscription targets the file returned
            // for that moment.
            File output = logStore.insideLogFile(logStore.context, System.currentTimeMillis());

            if (!output.exists()) {
                output.getParentFile().mkdirs();
                output.createNewFile();
            }

            // FileWriter truncates an existing file, so its content is replaced rather than
            // appended to.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(output));
            bufferedWriter.write(fileContents);
            bufferedWriter.close();

            subscriber.onCompleted();
        } catch (IOException exc) {
            SldLogger.warnWithThrowable("SLD-SalidaDisk", "Error saving inside logs: ", exc);
            subscriber.onError(exc);
        }
    }
}
