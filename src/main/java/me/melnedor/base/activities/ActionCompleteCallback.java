/*
 * Bridges a completable use case back to MainActivity. When it completes, it reports the video
 * upload as done through a static MainActivity call, and on any error it reports an upload failure
 * instead.
 */
package me.melnedor.base.activities;

import com.zenrezo.core.domain.interactor.CompletableCallback;

public class ActionCompleteCallback extends CompletableCallback {
    public final MainActivity activity;

    public ActionCompleteCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        MainActivity.onVideoUploaded(this.activity);
    }

    @Override
    public void onError(Throwable e) {
        MainActivity.onVideoUploadError(this.activity);
    }
}
