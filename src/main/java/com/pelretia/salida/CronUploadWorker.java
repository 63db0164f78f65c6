package com.pelretia.salida;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * The SDK's periodic work ("SLD-CronWorker"): uploads the closed tracking sessions, the pending
 * visits, the external locations and, for testers, the log files. Each step runs to its end on
 * this worker's thread. Without a logged-in user the work cancels itself.
 */
public class CronUploadWorker extends Worker {
    public Context context;

    public CronUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        SldLogger.debug("SLD-CronWorker", "Doing the cron work");
        FlowManager.initModule(SalidaGeneratedDatabaseHolder.class);
        if (SalidaConfig.getInstance(context).userId == null) {
            SldLogger.debug("SLD-CronWorker", "No user, so cancel the cron work");
            WorkManager.getInstance(context).cancelAllWorkByTag("SLD-CronWorker");
            return Result.success();
        }

        SessionSource sessionSource = StoreProvider.getInstance(context);
        new TrackingSamplesProvider(sessionSource, false).createObservable().subscribe(new TrackingUploadSubscriber());
        new VisitSender(sessionSource).createObservable().subscribe(new VoidSubscriber());

        if (ExternalLocationUploader.instance == null) {
            ExternalLocationUploader.instance = new ExternalLocationUploader(context);
        }
        ExternalLocationUploader.instance.uploadIfDue();

        if (LocationProviders.isUserTester(context)) {
            AppComponent component = AppComponent.getInstance(context);
            new LogUploader(component).createObservable().subscribe(new LogUploadSubscriber());
            new InsideLogUploader2(component).createObservable().subscribe(new InsideLogUploadSubscriber());
        }
        SldLogger.debug("SLD-CronWorker", "Cron work DONE");
        return Result.success();
    }
}
