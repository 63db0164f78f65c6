/*
 * Schedules one unique periodic WorkManager job that runs CronGetScpWorker every 30 minutes, with
 * a boolean force flag as its input data.
 */
package com.pelretia.common;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CronWorkScheduler {

    /**
     * Both fields are overwritten on every schedulePeriodicWork call.
     */
    public WorkManager workManager;
    public PeriodicWorkRequest.Builder workRequestBuilder;

    public void schedulePeriodicWork(boolean force, Context context) {
        final Map<String, Object> inputDataMap = new HashMap<>();
        inputDataMap.put("force", force);
        final Data cronData = new Data(inputDataMap);
        // Validates the serialized size of the input data
        Data.toByteArrayInternal(cronData);

        // The tag lets the scheduled work be queried or cancelled as a group.
        workRequestBuilder = new PeriodicWorkRequest.Builder(CronGetScpWorker.class, 30, TimeUnit.MINUTES)
                .setInputData(cronData)
                .addTag("CMN-CronWorker");
        PeriodicWorkRequest periodicWorkRequest= workRequestBuilder.build();

        workManager = WorkManager.getInstance(context);
        // REPLACE under the fixed unique name means each call cancels the previously enqueued
        // schedule and installs this one, so repeated calls never stack duplicate jobs.
        workManager.enqueueUniquePeriodicWork("CMN-WorkManager", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
    }
}
