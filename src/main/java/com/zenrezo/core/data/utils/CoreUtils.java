package com.zenrezo.core.data.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Patterns;

import com.zenrezo.core.data.DataManager;
import com.zenrezo.core.data.rest.entity.UserProfile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Small helpers shared by the data layer and its callers.
 */
public class CoreUtils {

    /**
     * Boxes ids for the IN and NOT IN operators of the queries.
     */
    public static Collection<Long> toLongCollection(long[] values) {
        ArrayList<Long> list = new ArrayList<>(values.length);
        for (long value : values) {
            list.add(value);
        }
        return list;
    }

    /**
     * Directory of the cached menu and remote images, created on first use.
     */
    public static String getImagesDir(Context context) {
        File dir = new File(context.getFilesDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Copies the content behind uri to path. When path is a directory the file keeps the last
     * segment of the uri as its name.
     */
    public static File copyToFile(Uri uri, String path) throws IOException {
        File target = new File(path);
        if (target.isDirectory()) {
            String name = uri.getLastPathSegment();
            target = new File(target, name != null ? new File(name).getName() : "video.mp4");
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = DataManager.instance.getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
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
        return target;
    }

    /**
     * Turns a url, phone number or e-mail into something an intent can open: a value with a
     * scheme is kept, a phone number gets "tel:", an e-mail "mailto:" and a bare host "http://".
     * Returns null for a null or blank value.
     */
    public static String normalizeUrl(String value) {
        if (value == null) {
            return null;
        }
        String url = value.trim();
        if (url.isEmpty()) {
            return null;
        }
        if (url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            return url;
        }
        if (url.matches("^\\+?[0-9 ()-]{3,}$")) {
            return "tel:" + url.replaceAll("[ ()-]", "");
        }
        if (Patterns.EMAIL_ADDRESS.matcher(url).matches()) {
            return "mailto:" + url;
        }
        return "http://" + url;
    }

    /**
     * The user profile stored by the last user sync, or null when there is none.
     */
    public static UserProfile getCurrentUserProfile() {
        return DataManager.instance.restQuery.getUserModel();
    }

    /**
     * Decodes an image file scaled to width x height, sampling it down first so large photos fit
     * in memory.
     */
    public static Bitmap decodeScaled(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
