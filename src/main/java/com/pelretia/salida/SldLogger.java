package com.pelretia.salida;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.pelretia.common.Zenrezo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Static logger. Messages can go to the Android log and, when enabled, to a file logger capped at
 * 2 MB.
 */
public class SldLogger {

    /**
     * The buffering flag. If set to true, messages are kept in memory instead of being written.
     */
    public static boolean buffering;
    /**
     * The save file flag. If set to true, messages get forwarded to the file logger.
     */
    public static boolean saveToFile = true;
    /**
     * The messages kept in memory while buffering is on
     */
    public static ArrayList<LogEntry> pendingEntries;
    /**
     * The file logger instance
     */
    public static SalidaFileLogger fileLogger;
    /**
     * Set while the log files are being uploaded; entries logged meanwhile wait in pendingEntries.
     */
    public static boolean logsUploading;


    public static class LogEntry {
        public LogLevel level;
        public String tag;
        public String message;
        public Throwable throwable;
        public enum LogLevel {
            V,
            D,
            I,
            W,
            E
        }
        /**
         * Uses the time of the call, not of the entry's creation, so a buffered entry is stamped
         * when it is formatted. The US locale keeps month names in English.
         */
        public String formatHeader() {

            Date loggedDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss.SSS Z", Locale.US);
            String date = dateFormat.format(loggedDate);

            return "[" + date + "] " + tag;
        }
        public LogEntry(LogLevel level, String tag, String message, Throwable throwable) {
            this.level = level;
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
        }
        /**
         * Only the throwable's message is added, not its stack trace. A throwable without a
         * message yields "message: null".
         */
        public String fullMessage() {
            if (throwable != null) {
                return message + ": " + throwable.getMessage();
            }

            return message;
        }
        @Override
        public String toString() {
            return formatHeader() + " - " + fullMessage();
        }
    }


    /**
     * While buffering, entries are kept regardless of saveToFile. Otherwise they are written only
     * when saveToFile is true.
     */
    public static void log(LogEntry.LogLevel level, String tag, String message, Throwable throwable) {
        if (buffering || logsUploading) {
            LogEntry entry = new LogEntry(level, tag, message, throwable);
            if (pendingEntries == null) {
                pendingEntries = new ArrayList<>();
            }
            pendingEntries.add(entry);
        } else {
            if (saveToFile) {
                dispatch(new LogEntry(level, tag, message, throwable));
            }
        }
    }

    /**
     * Creates the file logger once and returns true while it exists. On failure fileLogger stays
     * null, so every later dispatch tries again.
     */
    public static boolean ensureInitialized() {
        if (fileLogger == null) {
            final Context context = Zenrezo.getContext();
            if (context == null) {
                return false;
            }

            // Replaces the default of true, so file saving only holds for test users once
            // initialization has run.
            saveToFile = LocationProviders.isUserTester(context);

            File logsDir = null;
            // Any exception here leaves logsDir null, and the check below turns that into a failed
            // initialization.
            try {
                logsDir = new File(context.getExternalCacheDir(), "logs");
            } catch (Exception e) {
                // Do nothing
            }
            String packageName = context.getPackageName();
            String device = "[" + Build.MANUFACTURER + " " + Build.MODEL + "]";

            String initMessage = "Init SDK Logger [SaveToFile: " + saveToFile + ", PackageName: " + packageName + ", Dir: " + logsDir +
                ", Device: " + device + "]";

            try {
                if (packageName == null) {
                    throw new IllegalArgumentException("Package name can't be null");
                }
                if (logsDir == null) {
                    throw new IllegalArgumentException("Logs dir can't be null");
                }
                // 2MB max size
                fileLogger = new SalidaFileLogger(packageName, logsDir, "logs", 2 * 1024 * 1024, false, device);
                return true;
            } catch (IOException | IllegalArgumentException e) {
                // Uses the Android log directly, because logging through this class would re-enter
                // dispatch and initialization.
                Log.w(TAG, "Error initializing Logger!!!!!", e);
            }

            return false;
        }
        
        return true;
    }
    /**
     * If initialization fails the entry is dropped silently.
     */
    public static void dispatch(LogEntry entry) {
        if (!ensureInitialized()) {
            return;
        }

        // Every level uses the same call. Only the level string differs, alongside package name,
        // thread id, device info, header and message.
        switch (entry.level) {
            case V:
                fileLogger.logger.i(new Object[]{fileLogger.packageName,
                        Thread.currentThread().getId(), fileLogger.deviceInfo, "verbose", entry.formatHeader(), entry.fullMessage()});
                break;
            case D:
                fileLogger.logger.i(new Object[]{fileLogger.packageName,
                        Thread.currentThread().getId(), fileLogger.deviceInfo, "debug", entry.formatHeader(), entry.fullMessage()});
                break;
            case I:
                fileLogger.logger.i(new Object[]{fileLogger.packageName,
                        Thread.currentThread().getId(), fileLogger.deviceInfo, "info", entry.formatHeader(), entry.fullMessage()});
                break;
            case W:
                fileLogger.logger.i(new Object[]{fileLogger.packageName,
                        Thread.currentThread().getId(), fileLogger.deviceInfo, "warn", entry.formatHeader(), entry.fullMessage()});
                break;
            case E:
                fileLogger.logger.i(new Object[]{fileLogger.packageName,
                        Thread.currentThread().getId(), fileLogger.deviceInfo, "error", entry.formatHeader(), entry.fullMessage()});
                break;
        }
    }

    private static final String TAG = "SLD-Logger";

    public static boolean isFileLoggingEnabled() {
        return saveToFile && ensureInitialized();
    }

    public static void writeEntry(LogEntry entry) {
        dispatch(entry);
    }

    /**
     * Prefixes "[*] " when saving to file and "[-] " otherwise, e.g. "[-] started". Only the
     * Android log gets this prefix.
     */
    public static String formatMessage(String message) {
        return "[" + ((saveToFile) ? "*" : "-") + "] " + message;
    }

    /**
     * error, info and warn also write to the Android log. debug and verbose go only through log().
     */
    public static void error(String location, String message) {
        String formattedMessage = formatMessage(message);
        Log.e(location, formattedMessage);
        log(LogEntry.LogLevel.E, location, message, null);
    }

    public static void debug(String location, String message) {
        String formattedMessage = formatMessage(message);

        log(LogEntry.LogLevel.D, location, message, null);
    }

    public static void debugWithThrowable(String location, String message, Throwable throwable) {
        String formattedMessage = formatMessage(message);

        log(LogEntry.LogLevel.D, location, message, throwable);
    }

    public static void info(String location, String message) {
        String formattedMessage = formatMessage(message);

        Log.i(location, formattedMessage);
        log(LogEntry.LogLevel.I, location, message, null);
    }

    public static void verbose(String location, String message) {
        String formattedMessage = formatMessage(message);

        log(LogEntry.LogLevel.V, location, message, null);
    }

    public static void trace(String location, String message) {
        log(LogEntry.LogLevel.V, location, message, null);
    }

    public static void warn(String location, String message) {
        String formattedMessage = formatMessage(message);

        Log.w(location, formattedMessage);
        log(LogEntry.LogLevel.W, location, message, null);
    }

    public static void warnWithThrowable(String location, String message, Throwable throwable) {
        String formattedMessage = formatMessage(message);

        // The Android log gets the full stack trace; the file entry gets only the throwable's
        // message.
        Log.w(location, formattedMessage, throwable);
        log(LogEntry.LogLevel.W, location, message, throwable);
    }
}
