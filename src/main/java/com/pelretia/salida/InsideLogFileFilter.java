/*
 * Accepts files whose names start with the prefix inside_log_, compared case-sensitively, whatever
 * the directory.
 */
package com.pelretia.salida;

import java.io.File;
import java.io.FilenameFilter;

public class InsideLogFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith("inside_log_");
    }
}
