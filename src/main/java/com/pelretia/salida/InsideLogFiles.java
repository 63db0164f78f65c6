/*
 * Builds the log file path for a source under the app's files directory. For example, sourceId 5
 * maps to inside_logs/inside_log_5.txt. The method uses its Context argument, not the stored
 * field.
 */
package com.pelretia.salida;

import android.content.Context;

import java.io.File;

public class InsideLogFiles {
    public final Context context;

    public InsideLogFiles(Context context) {
        this.context = context;
    }

    public final File insideLogFile(Context context, long sourceId) {
        return new File(context.getFilesDir().getAbsolutePath() +
                "/inside_logs/inside_log_" + sourceId + ".txt");
    }
}
