/*
 * Receives the file produced by a use case and passes it, with the stored activity, to
 * MainActivity.uploadVideo. A failure goes to the same upload-error handler that
 * ActionCompleteCallback uses.
 */
package me.melnedor.base.activities;

import java.io.File;

import com.zenrezo.core.domain.interactor.UseCaseCallback;

public class FileCallback extends UseCaseCallback<File> {
    public final MainActivity activity;

    public FileCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        MainActivity.onVideoUploadError(this.activity);
    }

    @Override
    public void onSuccess(File file) {
        MainActivity.uploadVideo(this.activity, file);
    }
}
