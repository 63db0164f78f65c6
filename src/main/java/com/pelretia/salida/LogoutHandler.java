package com.pelretia.salida;

import android.content.Context;

/**
 * Handles the logout once the state machine has been released: uploads the pending tracking data
 * (and the logs for testers) and then deletes all the stored data of the library.
 */
public class LogoutHandler implements LocalizationStateMachine.ReleaseCallback {
    /**
     * Held for the task manager, store provider and cleanup subscriber created during logout.
     */
    public final Context context;

    public LogoutHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onReleased() {
        // Strict order: finish running tasks, upload pending tracking samples, upload logs for
        // testers, and only then delete all tables, so no pending data is deleted before upload.
        LocationTaskManager.getInstance(context, false).start(new CompletionTask.Callback() {
            @Override
            public void onFinished() {
                TaskSource source = new TrackingSamplesProvider(StoreProvider.getInstance(context), true);
                source.execute(new VoidSubscriber() {
                    @Override
                    public void onCompleted() {
                        // Testers wait for the log upload to complete before the tables are
                        // deleted.
                        if (SalidaUtils.isUserTester(context)) {
                            AppLogger.debug("SLD-Impl", "Uploading logs before logout...");
                            TaskSource logUploader = new LogUploader(AppComponent.getInstance(context));
                            logUploader.execute(new VoidSubscriber() {
                                @Override
                                public void onCompleted() {
                                    // Same cleanup as the non-tester branch, run after the log
                                    // upload completes.
                                    TaskSource taskSource = new DeleteAllTablesRequest();
                                    taskSource.execute(new CleanupSubscriber(context));
                                }
                            });
                        } else {
                            TaskSource taskSource = new DeleteAllTablesRequest();
                            taskSource.execute(new CleanupSubscriber(context));
                        }
                    }
                });
            }
        });
    }
}
