// Stand-in for com.iceteck.silicompressorr:silicompressor (not served by any registry): video compression entry point.
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the "compressed" video into the destination directory and returns its path. This
 * stand-in has no codec, so the output keeps the source's streams unchanged (a copy under the
 * library's VIDEO_yyyyMMdd_HHmmss.mp4 name); an unreadable source gives "".
 */
public class SiliCompressor {

    private static SiliCompressor singleton;

    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        if (singleton == null) {
            synchronized (SiliCompressor.class) {
                if (singleton == null) {
                    singleton = new SiliCompressor(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return singleton;
    }

    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        if (videoFilePath == null || destinationDir == null) {
            throw new URISyntaxException(String.valueOf(videoFilePath), "no source or destination");
        }
        File source = new File(videoFilePath);
        if (!source.isFile()) {
            return "";
        }
        File dir = new File(destinationDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        String name = "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        File target = new File(dir, name);
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            target.delete();
            return "";
        }
        return target.getAbsolutePath();
    }
}
