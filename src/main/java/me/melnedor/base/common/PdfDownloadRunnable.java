package me.melnedor.base.common;

import me.melnedor.base.data.DialogUtils;

/**
 * Runs the PDF download once the storage permission is granted; on denial the loading dialog is
 * closed.
 */
public class PdfDownloadRunnable implements Runnable, PermissionHelper.ResultCallback {
    public final PdfDownloader downloader;
    public final String url;
    public final PdfDownloader.ErrorListener errorListener;

    public PdfDownloadRunnable(PdfDownloader downloader, String url, PdfDownloader.ErrorListener errorListener) {
        this.downloader = downloader;
        this.url = url;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        downloader.download(url, errorListener);
    }

    @Override
    public void onGranted() {
        run();
    }

    @Override
    public void onDenied() {
        DialogUtils.dismissProgressDialog();
    }
}
