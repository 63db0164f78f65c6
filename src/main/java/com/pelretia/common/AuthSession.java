package com.pelretia.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Base of the SDK sessions. Results reach the SessionListener on the main thread.
 */
public abstract class AuthSession {

    public WorkerContext workerContext;
    public UserPreferences userPrefs;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public AuthSession(WorkerContext workerContext, UserPreferences userPrefs) {
        this.workerContext = workerContext;
        this.userPrefs = userPrefs;
    }

    public abstract boolean isLoggedIn();

    public abstract String getToken();

    public abstract void logout();

    public abstract void login(SessionListener listener);

    public void notifySuccess(final SessionListener listener) {
        scheduleScpRefresh();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSessionSuccess();
            }
        });
    }

    public void notifyFailure(final SessionListener listener, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSessionFailure(message);
            }
        });
    }

    /**
     * Once a session is up, the SCP (the SDK licence) is refreshed by the periodic worker.
     */
    public void scheduleScpRefresh() {
        if (WorkerContext.scheduler == null) {
            try {
                CronWorkScheduler scheduler = new CronWorkScheduler();
                scheduler.schedulePeriodicWork(false, workerContext.context);
                WorkerContext.scheduler = scheduler;
            } catch (IllegalStateException e) {
                Log.w("CMN-Session", "SCP refresh not scheduled: " + e.getMessage());
            }
        }
    }

    public interface SessionListener {
        void onSessionSuccess();

        void onSessionFailure(String message);
    }
}
