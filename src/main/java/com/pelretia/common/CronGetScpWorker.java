/*
 * Runs as a WorkManager job that downloads the SCP data in the background. doWork reads an
 * optional force flag from the input data, opens the COMMON_DATA preferences, and reuses or
 * creates the shared ScpPreferences and ZenrezoProvider instances. When a secret is stored, it
 * builds an ScpChangeHandler from the provider's repository and preferences and runs an
 * ScpDownloadTask with the refresh interval from ConfigIntegers. doWork returns Result.success
 * whether or not a secret exists, so a missing secret does not make WorkManager retry the job.
 */
package com.pelretia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

public class CronGetScpWorker extends Worker {
    public Context context;
    public ZenrezoProvider config;

    public CronGetScpWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.w("CMN-CronGetScpWorker", "Doing the SCP cron work");

        // A missing or non-Boolean force is treated as false instead of failing.
        Object object = getInputData().getKeyValueMap().get("force");
        boolean canForce = object instanceof Boolean ?
                (boolean) object : false;
        SharedPreferences sp = context.getSharedPreferences("COMMON_DATA", Context.MODE_PRIVATE);
        Gson gson = ZenrezoProvider.getGson();
        // The shared instance is created here only when nothing else has set it; otherwise the
        // existing one is used, with whatever preferences it was built from.
        if (ScpPreferences.instance == null) {
            ScpPreferences.instance = new ScpPreferences(sp, gson);
        }
        ScpPreferences settings = ScpPreferences.instance;
        // Zenrezo.init stores the secret under SECRET. Without it the provider cannot be
        // built, so the download is skipped.
        String secret = settings.preferences.getString("SECRET", null);
        if (secret != null && !secret.isEmpty()) {
            // Reuses the provider that Zenrezo.init may already have created, so both paths share
            // one instance.
            if (ZenrezoProvider.instance == null) {
                ZenrezoProvider.instance = new ZenrezoProvider(context, secret);
            }
            config = ZenrezoProvider.instance;
            ScpChangeHandler changeHandler =
                    new ScpChangeHandler(context, null, config.getScpRepository(), config.scpPrefs, config.userPrefs, config);
            new ScpDownloadTask(config.scpPrefs, config.context.getResources().getInteger(ConfigIntegers.license_interval_refresh),
                    config.scpApiClient, config.taskDispatcher).download(changeHandler, canForce);
        } else {
            Log.w("CMN-CronGetScpWorker", "No secret, so don't continue");
        }
        Log.w("CMN-CronGetScpWorker", "SCP cron work DONE");
        return Result.success();
    }
}
