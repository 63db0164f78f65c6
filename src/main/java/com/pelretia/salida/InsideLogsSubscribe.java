/*
 * Lists the files in the app's private "inside_logs" folder that pass InsideLogFileFilter, emits
 * that array once to the subscriber, then completes. The array is null if the folder cannot be
 * listed.
 */
package com.pelretia.salida;

import android.content.Context;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class InsideLogsSubscribe implements Observable.OnSubscribe<File []> {

    public final InsideLogFiles holder;

    public InsideLogsSubscribe(InsideLogFiles holder) {
        this.holder = holder;
    }

    @Override
    public void call(Subscriber<? super File[]> subscriber) {
        Context context = holder.context;
        File [] logsFolder = new File(context.getFilesDir().getAbsolutePath() + "/inside_logs/").listFiles(new InsideLogFileFilter());
        subscriber.onNext(logsFolder);
        subscriber.onCompleted();
    }
}
