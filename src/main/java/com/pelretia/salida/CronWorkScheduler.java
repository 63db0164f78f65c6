package com.pelretia.salida;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the periodic upload work of the SDK (tag "SLD-CronWorker") scheduled.
 */
public class CronWorkScheduler {

    public WorkManager workManager;

    /**
     * The interval is synchronization.cronInterval (ms), 30 minutes by default; WorkManager runs
     * periodic work at most every 15 minutes. Work already scheduled is kept.
     */
    public void ensureCronWorkScheduled(Context context) {
        Integer cronInterval = SalidaConfig.getInstance(context).getRemoteConfig().synchronization.cronInterval;
        long intervalMs = Math.max(cronInterval != null ? cronInterval : 30 * 60 * 1000L,
                PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS);

        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(CronUploadWorker.class, intervalMs, TimeUnit.MILLISECONDS)
                .addTag("SLD-CronWorker")
                .build();

        workManager = WorkManager.getInstance(context);
        workManager.enqueueUniquePeriodicWork("SLD-WorkManager", ExistingPeriodicWorkPolicy.KEEP, request);
        SldLogger.debug("SLD-CronWorker", "Cron work scheduled every " + intervalMs / 60000 + " min");
    }
}
