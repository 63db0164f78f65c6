package com.pelretia.salida;

import java.io.File;
import java.io.IOException;

/**
 * The SDK's log files: a rolling file logger in dir plus what SldLogger writes on every line.
 */
public class SalidaFileLogger {
    public final String packageName;
    public final String deviceInfo;
    public final com.volokh.danylo.vonalogger.c logger;

    public SalidaFileLogger(String packageName, File dir, String name, int maxBytes, boolean logcat, String deviceInfo) throws IOException {
        this.packageName = packageName;
        this.deviceInfo = deviceInfo;
        this.logger = new com.volokh.danylo.vonalogger.c(dir, name, maxBytes, logcat);
    }
}
