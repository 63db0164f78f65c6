package me.melnedor.base;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Hands the result of the video preparation (the file to upload, or the error) to the main thread, where
 * the upload starts and its progress dialog is shown.
 */
public class UploadProgress implements SchedulerProvider {

    @Override
    public Scheduler subscribeScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
