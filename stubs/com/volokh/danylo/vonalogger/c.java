// Stand-in for com.volokh.danylo.vonalogger (the Salida SDK's rolling file logger, kept under its obfuscated names): called members only.
package com.volokh.danylo.vonalogger;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Appends lines to log files named name_NNNNNNNNNNNNN.log in one directory. A file is rolled when
 * it reaches half of maxBytes, and the oldest files go while all of them together pass maxBytes.
 */
public class c {
    public final File dir;
    public final String name;
    public final int maxBytes;
    public final boolean logcat;
    public File file;
    public Writer writer;

    public c(File dir, String name, int maxBytes, boolean logcat) throws IOException {
        this.dir = dir;
        this.name = name;
        this.maxBytes = maxBytes;
        this.logcat = logcat;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create log dir " + dir);
        }
        File[] files = g();
        // Goes on with the newest file, if there is one.
        file = files.length > 0 ? files[0] : null;
        if (file == null) {
            d();
        } else {
            writer = new BufferedWriter(new FileWriter(file, true));
        }
    }

    /**
     * Writes one line: package, thread id, device, level, header and message.
     */
    public synchronized void i(Object... values) {
        StringBuilder line = new StringBuilder();
        for (int k = 0; k < values.length; k++) {
            if (k > 0) {
                line.append(k == values.length - 1 ? " - " : " ");
            }
            line.append(values[k]);
        }
        if (logcat) {
            Log.d(name, line.toString());
        }
        try {
            if (writer == null || !file.exists() || file.length() >= maxBytes / 2) {
                d();
            }
            writer.write(line.toString());
            writer.write('\n');
            writer.flush();
        } catch (IOException e) {
            Log.w(name, "Can't write log line", e);
        }
    }

    /**
     * The log files, newest first.
     */
    public synchronized File[] g() {
        File[] files = dir.listFiles();
        List<File> logs = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().startsWith(name + "_") && f.getName().endsWith(".log")) {
                    logs.add(f);
                }
            }
        }
        Collections.sort(logs);
        Collections.reverse(logs);
        return logs.toArray(new File[0]);
    }

    /**
     * Closes the current file and starts a new one, then drops the oldest files over the limit.
     */
    public synchronized void d() throws IOException {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                Log.w(name, "Can't close log file", e);
            }
            writer = null;
        }
        long stamp = System.currentTimeMillis();
        File next = new File(dir, String.format("%s_%013d.log", name, stamp));
        while (next.exists()) {
            stamp++;
            next = new File(dir, String.format("%s_%013d.log", name, stamp));
        }
        file = next;
        writer = new BufferedWriter(new FileWriter(file, true));
        List<File> logs = new ArrayList<>(Arrays.asList(g()));
        long total = 0;
        for (File f : logs) {
            total += f.length();
        }
        for (int k = logs.size() - 1; k > 0 && total > maxBytes; k--) {
            total -= logs.get(k).length();
            logs.get(k).delete();
        }
    }
}
