package me.melnedor.base.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.melnedor.base.data.DialogUtils;

/**
 * Downloads a PDF into the app's download folder and opens it with a PDF viewer. The loading
 * dialog shown by the caller is closed when the download ends.
 */
public class PdfDownloader {

    public static PdfDownloader instance;

    public final Activity activity;

    public interface ErrorListener {
        void onDownloadError();
    }

    public PdfDownloader(Activity activity) {
        this.activity = activity;
    }

    public void download(final String url, final ErrorListener errorListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = fetch(url);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.dismissProgressDialog();
                        if (file == null) {
                            errorListener.onDownloadError();
                        } else {
                            open(file, errorListener);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The downloaded file, or null when the download failed.
     */
    public File fetch(String url) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "document.pdf";
        } else if (!name.toLowerCase().endsWith(".pdf")) {
            name += ".pdf";
        }
        File file = new File(dir, name);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() >= 400) {
                    return null;
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            } finally {
                connection.disconnect();
            }
            return file;
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    public void open(File file, ErrorListener errorListener) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            errorListener.onDownloadError();
        }
    }
}
