package com.pelretia.salida;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class LogFlusher implements Observable.OnSubscribe<File> {
    @Override
    public void call(Subscriber<? super File> subscriber) {
        // Same lock as LogFileLister, so the flag and pending entries change atomically.
        synchronized (AppLogger.class) {
            // Acts only after a lister has set logsUploading; otherwise it just completes.
            if (AppLogger.isFileLoggingEnabled() && AppLogger.logsUploading) {
                try {
                    ((com.volokh.danylo.vonalogger.c) AppLogger.fileLogger.c).d();
                } catch (IOException | IllegalStateException e) {
                    // A failure here is only printed; pending entries are still written and the
                    // flag still reset.
                    e.printStackTrace();
                }
                // write the entries queued while the logs were being uploaded
                ArrayList<AppLogger.LogEntry> pendingEntries = AppLogger.pendingEntries;
                if (pendingEntries != null && pendingEntries.size() != 0) {
                    // Iterates a copy, then clears the shared list.
                    ArrayList<AppLogger.LogEntry> entries = new ArrayList<>(AppLogger.pendingEntries);
                    for (AppLogger.LogEntry entry : entries) {
                        entries.size();
                        AppLogger.writeEntry(entry);
                    }
                    AppLogger.pendingEntries.clear();
                }
                // Reset last, so the next LogFileLister can start another upload.
                AppLogger.logsUploading = false;
            }
        }
        subscriber.onCompleted();
    }
}
