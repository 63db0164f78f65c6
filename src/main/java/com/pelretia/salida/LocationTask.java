/*
 * Base for background tasks that keep the callback they were run with, call doInBackground, and
 * later report completion through unregister.
 */
package com.pelretia.salida;

import android.content.Context;

public abstract class LocationTask extends BackgroundTask {

    public final Context context;
    public TaskCallback owner;

    public LocationTask(Context context) {
        this.context = context;
    }

    @Override
    public void runInBackground( TaskCallback taskCallback ) {
        this.owner = taskCallback;
        doInBackground();
    }

    public void unregister() {
        // Does nothing if the task never ran; otherwise the callback must be a TaskQueue, or the
        // cast fails.
        if ( this.owner != null ) {
            ( (TaskQueue) this.owner ).onTaskFinished( this );
        }
    }
}
