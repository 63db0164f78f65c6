/*
 * Emits each non-empty log file returned by the file logger, in the reverse of the order in which
 * they are returned, then completes. Taking the list also sets SldLogger.logsUploading. That flag
 * stays set until LogFlusher clears it at the end of the upload chain, and while it is set,
 * another lister gets an empty array.
 */
package com.pelretia.salida;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LogFileLister implements Observable.OnSubscribe<File> {
    @Override
    public void call(Subscriber<? super File> subscriber) {
        SldLogger.debug("SLD-UploadLog", "Getting all log files to upload...");
        File[] logFiles;
        // Shares the SldLogger.class lock with LogFlusher; the flag allows one upload at a time.
        synchronized (SldLogger.class) {
            // marks the logs as being uploaded until LogFlusher resets the flag
            if (SldLogger.isFileLoggingEnabled() && !SldLogger.logsUploading) {
                SldLogger.logsUploading = true;
                logFiles = SldLogger.fileLogger.logger.g();
            } else {
                logFiles = new File[0];
            }
        }
        // Arrays.asList gives a fixed-size view of the array, which still allows the in-place
        // reverse below.
        List<File> files = Arrays.asList(logFiles);
        SldLogger.debug("SLD-UploadLog", "Got " + files.size() + " log files");
        Collections.reverse(files);
        for (File file : files) {
            SldLogger.verbose("SLD-UploadLog", "Got " + files.size() + " log files");
            long fileSizeKB = file.length()/1024;
            // Zero-length files are skipped, so the later steps neither upload nor delete them.
            if (file.length() > 0) {
                SldLogger.debug("SLD-UploadLog", "File " + file.getName() + " [" + fileSizeKB + " KB] will be uploaded <" + file.getAbsolutePath() + ">");
                subscriber.onNext(file);
            } else {
                SldLogger.debug("SLD-UploadLog", "File " + file.getName() + " [" + fileSizeKB + " KB] will not be uploaded <" + file.getAbsolutePath() + ">");
            }
        }
        subscriber.onCompleted();
    }
}
