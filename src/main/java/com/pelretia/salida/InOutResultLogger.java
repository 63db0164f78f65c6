/*
 * Adds one line describing an InOut result to a history of recent results kept in shared
 * preferences, then completes without emitting any item. The history is read, trimmed, appended to
 * and written back while holding a lock on LocationProviders.class. This keeps two loggers from
 * interleaving their read and write steps.
 */
package com.pelretia.salida;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class InOutResultLogger implements Observable.OnSubscribe<Void> {
    public final InOutDiskDataSource repository;
    public final long logId;
    public final String message;
    public final long timeMillis;

    public InOutResultLogger(InOutDiskDataSource repository, long logId,
                             String message, long timeMillis) {
        this.repository = repository;
        this.logId = logId;
        this.message = message;
        this.timeMillis = timeMillis;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {

        final Context context = repository.context;

        final long inOutId = logId;
        final String message = this.message;
        final long timeMillis = this.timeMillis;

        // Save the result in the list of the last inOut results.
        synchronized (LocationProviders.class) {
            List<String> results = LocationProviders.getLastInOutResults(context);
            // Only one oldest entry is dropped per call. With 30 entries stored, the new result
            // removes index 0 and the count stays at 30. A longer list shrinks by only one per
            // call.
            if (results.size() >= 30) {
                // Delete first element (oldest result).
                results.remove(0);
            }

            // Add result of this inOut.
            results.add("[" + inOutId + "] " + message + " - " + new Date(timeMillis));

            // Save up to the last 30 inOuts.
            final StringBuilder builder = new StringBuilder();
            // Every entry, including the last, is followed by a newline. For example, id 7 gives
            // "[7] message - date" followed by a newline.
            for (String result : results) {
                builder.append(result).append("\n");
            }

            // The history is read through LocationProviders.getLastInOutResults but written
            // straight to salida_prefs under last_inout_results. Both must refer to the same
            // preference for the history to carry over between calls.
            final SharedPreferences prefs = context.getSharedPreferences(
                    "salida_prefs", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("last_inout_results", builder.toString());
            boolean saved = editor.commit();
            Log.e("SLD", "InOutSaved " + saved);
        }

        // No onNext is sent, so subscribers observe only completion.
        subscriber.onCompleted();
    }
}
