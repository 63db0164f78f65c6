/*
 * Fetches SCP data from the server at most once per refresh interval unless forced, and retries
 * failed attempts by re-dispatching itself. download decides whether a fetch is due and dispatches
 * the task, and run performs the blocking call. handleSuccess records the download time and hands
 * the SCP to the listener, which is responsible for storing it. handleError retries up to four
 * attempts in total before reporting the error.
 */
package com.pelretia.common;

import android.util.Log;

import java.io.IOException;
import java.util.Date;

import retrofit2.Call;

public class ScpDownloadTask extends ApiTask {

    /**
     * Minimum time in milliseconds between downloads, compared against the stored last-download
     * timestamp.
     */
    public int refreshIntervalMs;
    public ScpPreferences scpPrefs;
    /**
     * Counts consecutive failed attempts; it is reset on success and after an error is reported.
     */
    public int retryCount = 0;
    public ScpApiClient scpApiClient;

    public ScpDownloadListener listener;

    public ScpDownloadTask(ScpPreferences scpPrefs, int refreshIntervalMs, ScpApiClient scpApiClient, TaskDispatcher dispatcher) {
        super(dispatcher);
        this.scpPrefs = scpPrefs;
        this.refreshIntervalMs = refreshIntervalMs;
        this.scpApiClient = scpApiClient;
    }

    @Override
    public void run() {
        final Call<EntitySCP> call = this.scpApiClient.scpApi.getScp();
        try {
            retrofit2.Response<EntitySCP> response = call.execute();
            if (response.isSuccessful()) {
                handleSuccess(response.body());
            } else {
                handleError(response.code(), response.message());
            }
        } catch (IOException ioex) {
            handleError(-1234, ioex.getMessage());
        }
    }

    public void download(final ScpDownloadListener listener, boolean forcedDownload) {
        boolean gotIt = true;

        final Date lastDownloadDate = getLastDownloadDate();
        if (lastDownloadDate != null) {
            final long storedLastDownloadTime = lastDownloadDate.getTime();
            long timeSinceLastDownload = System.currentTimeMillis() - storedLastDownloadTime;

            // Example: with an interval of 3600000 and a last download 1800000 ms ago, 1800000 <=
            // 3600000, so no fetch happens. A forced call always fetches.
            if (!forcedDownload && (timeSinceLastDownload <= this.refreshIntervalMs)) {
                gotIt = false;
            }
        }

        if (gotIt) {
            // The listener is stored only when a fetch is dispatched, so results go to the caller
            // of the latest download that actually fetched.
            this.listener = listener;
            this.dispatcher.execute(this);
        }
        else {
            final String debugMsg = "SCP Data got at "+ getLastDownloadDate() +". No download needed";
        }
    }

    public final Date getLastDownloadDate() {
        final long lastDownload = this.scpPrefs.preferences.getLong("SCP_DATA_LAST_DOWNLOAD", 0L);
        // A stored 0, which is also the default when the key is absent, means never downloaded,
        // and that always triggers a fetch.
        return (lastDownload != 0) ? new Date(lastDownload) : null;
    }

    public void handleSuccess(Object result) {
        final EntitySCP newScp = (EntitySCP) result;
        this.retryCount = 0;

        final Date newDownloadDate = new Date();
        // The timestamp is written before the listener is notified, so a download call made from
        // the callback already sees the new time.
        this.scpPrefs.preferences.edit().putLong("SCP_DATA_LAST_DOWNLOAD", newDownloadDate.getTime()).apply();
        this.listener.onScpReceived(newScp);
    }

    public void handleError(int errorCode, String errorDesc) {
        Log.w("CMN-InteractorSCPGet", "Error downloading SCP Data: "+ errorCode +" - "+ errorDesc);

        this.retryCount++;
        // Failures 1 to 3 re-dispatch immediately with no delay. The fourth failure resets the
        // counter and reports errorDesc.
        if (this.retryCount >= 4) {
            Log.w("CMN-InteractorSCPGet", "Max repetition reached!");
            this.retryCount = 0;
            this.listener.onScpError(errorDesc);
        }
        else {
            this.dispatcher.execute(this);
        }
    }

    public interface ScpDownloadListener {
        void onScpReceived(final EntitySCP scp);
        void onScpError(String errorMsg);
    }
}
