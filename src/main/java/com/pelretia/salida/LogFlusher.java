/*
 * Final step of the log upload chain. It holds the SldLogger.class lock and acts only while an
 * upload is marked in progress. In that case it calls the file logger's d(), writes the entries
 * buffered in SldLogger.pendingEntries and empties that buffer. It then clears logsUploading so a
 * later upload can start.
 */
package com.pelretia.salida;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class LogFlusher implements Observable.OnSubscribe<File> {
    @Override
    public void call(Subscriber<? super File> subscriber) {
        synchronized (SldLogger.class) {
            if (SldLogger.isFileLoggingEnabled() && SldLogger.logsUploading) {
                try {
                    SldLogger.fileLogger.logger.d();
                } catch (IOException | IllegalStateException e) {
                    // A failure from d() is only printed. The pending entries are still written
                    // and the flag is still cleared.
                    e.printStackTrace();
                }
                // write the entries queued while the logs were being uploaded
                ArrayList<SldLogger.LogEntry> pendingEntries = SldLogger.pendingEntries;
                if (pendingEntries != null && pendingEntries.size() != 0) {
                    ArrayList<SldLogger.LogEntry> entries = new ArrayList<>(SldLogger.pendingEntries);
                    for (SldLogger.LogEntry entry : entries) {
                        entries.size();
                        SldLogger.writeEntry(entry);
                    }
                    SldLogger.pendingEntries.clear();
                }
                SldLogger.logsUploading = false;
            }
        }
        subscriber.onCompleted();
    }
}
