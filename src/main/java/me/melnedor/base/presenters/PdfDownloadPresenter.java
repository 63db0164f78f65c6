package me.melnedor.base.presenters;

import android.app.Activity;

import io.zenrezo.culleredo.R;

import me.melnedor.base.common.ExternalStoragePermissionListener;
import me.melnedor.base.common.PdfDownloadRunnable;
import me.melnedor.base.common.PdfDownloader;
import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.action.NoOpDialogClickListenerB;
import me.melnedor.base.fragments.action.WebViewFragment;
import me.melnedor.base.interfaces.ScreenLifecycle;

/**
 * Presenter which downloads PDF files once the storage permission has been granted.
 * <p>
 *
 */

public class PdfDownloadPresenter {

    /**
     * View used by this Presenter.
     */
    public ScreenLifecycle view;

    /**
     * Instantiates a Presenter using a View.
     *
     * @param view View to be used in rendering
     */
    public PdfDownloadPresenter(ScreenLifecycle view) {
        this.view = view;
    }

    /**
     * Downloads the PDF at the given URL after asking for the storage permission.
     */
    public void downloadPdf(Activity activity, String url) {
        // show dialog with a specific message which indicates that an action is being done
        DialogUtils.showLoadingDialog(((WebViewFragment) this.view).getActivity());
        // reuse the shared downloader, creating it on first use or for a new activity
        PdfDownloader downloader = PdfDownloader.instance;
        // The downloader is shared and created again whenever a different Activity is given,
        // so it always uses the activity argument.
        if (downloader == null || downloader.activity != activity) {
            downloader = new PdfDownloader(activity);
            PdfDownloader.instance = downloader;
        }
        PdfDownloader.ErrorListener errorListener = new PdfDownloader.ErrorListener() {
            @Override
            public void onDownloadError() {
                DialogUtils.dismissProgressDialog();
                WebViewFragment fragment = (WebViewFragment) view;
                DialogUtils.showMessageWithAction(
                        fragment.getActivity(),
                        R.string.pdf_download_error,
                        new NoOpDialogClickListenerB(fragment));
            }
        };
        // now request permission
        PermissionHelper permissionHelper = new PermissionHelper();
        // Permission is requested on the downloader's activity, which is the activity argument.
        Activity downloaderActivity = downloader.activity;
        PdfDownloadRunnable pdfDownloadRunnable = new PdfDownloadRunnable(downloader, url, errorListener);
        // The download runs only through the permission listener, after WRITE_EXTERNAL_STORAGE has
        // been answered.
        permissionHelper.requestPermissions(downloaderActivity,
                new ExternalStoragePermissionListener(permissionHelper, pdfDownloadRunnable, downloaderActivity),
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

}
