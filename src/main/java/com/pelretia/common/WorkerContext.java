/*
 * Holds the application Context for background work, plus a static CronWorkScheduler that is
 * shared by all instances and stays null until assigned.
 */
package com.pelretia.common;

import android.content.Context;

public class WorkerContext {

    public Context context;

    public static CronWorkScheduler scheduler = null;

    public WorkerContext(final Context context) {
        this.context = context;
    }
}
