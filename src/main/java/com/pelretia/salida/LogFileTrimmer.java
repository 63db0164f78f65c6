/*
 * Appends a timestamped entry to a rolling log file named laost in the app's external cache
 * directory, then trims the file to its newest 50 lines. The run method reads the whole file,
 * combines it with the new entry, trims the result and overwrites the file. Nothing happens when
 * the context or the external cache directory is null.
 */
package com.pelretia.salida;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

public class LogFileTrimmer implements Runnable {
    public final Context context;
    public final String suffix;

    public LogFileTrimmer(Context context, String suffix) {
        this.context = context;
        this.suffix = suffix;
    }

    @Override
    public void run() {
        Context context = this.context;
        if (context != null) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                String filePath = ConcatUtil.appendToBuilder(new StringBuilder().append(cacheDir.getPath()), File.separator, "laost");

                String logString = "";
                StringBuilder stringBuilder = new StringBuilder();
                // The entry is the current epoch milliseconds, a dash, and the suffix given at
                // construction.
                stringBuilder.append(String.valueOf(System.currentTimeMillis()));
                stringBuilder.append("-");
                stringBuilder.append(this.suffix);
                logString = logString + stringBuilder.toString();
                File file = new File(filePath);

                String salidaLogs = null;
                // A missing or unreadable file leaves salidaLogs null, so the file is then written
                // with just the new entry.
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    String line;
                    StringBuilder builder = new StringBuilder();

                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                        builder.append("\n");
                    }
                    salidaLogs = builder.toString();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (salidaLogs != null) {
                    logString = ConcatUtil.concatTwo(salidaLogs, logString);
                }

                // Keep only the last 50 lines
                if (logString.split("\r\n|\r|\n").length > 50) {
                    String[] split = logString.split("\r\n|\r|\n");
                    logString = TextUtils.join("\n", Arrays.copyOfRange(split, split.length - 50, split.length));
                }

                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file.getPath());
                    // getBytes uses the platform default charset, and the write replaces the
                    // previous content entirely.
                    fileOutputStream.write(logString.getBytes());
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
