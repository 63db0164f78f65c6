/*
 * Chains the logout steps through nested callbacks, so each step starts only after the previous
 * one ends. The order is the task manager's start2 run, then TrackingSamplesProvider with its flag
 * set to true, then LogUploader for testers, and finally DeleteAllTablesRequest with a
 * CleanupSubscriber. Non-testers skip the log upload and go straight to deletion.
 */
package com.pelretia.salida;

import android.content.Context;

/**
 * Handles the logout once the state machine has been released: uploads the pending tracking data
 * (and the logs for testers) and then deletes all the stored data of the library.
 */
public class LogoutHandler implements LocalizationStateMachine.ReleaseCallback {
    public final Context context;

    public LogoutHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onReleased() {
        LocationTaskManager2.getInstance(context, false).start2(new TaskQueue.Callback2() {
            @Override
            public void onFinished() {
                ObservableTask source = new TrackingSamplesProvider(StoreProvider.getInstance(context), true);
                // Deletion is started only from onCompleted. If the samples step ends with onError
                // instead, that branch is not taken, and the tables are not deleted from here.
                source.execute(new VoidSubscriber() {
                    @Override
                    public void onCompleted() {
                        if (LocationProviders.isUserTester(context)) {
                            SldLogger.debug("SLD-Impl", "Uploading logs before logout...");
                            ObservableTask logUploader = new LogUploader(AppComponent.getInstance(context));
                            logUploader.execute(new VoidSubscriber() {
                                @Override
                                public void onCompleted() {
                                    ObservableTask taskSource = new DeleteAllTablesRequest();
                                    taskSource.execute(new CleanupSubscriber(context));
                                }
                            });
                        } else {
                            ObservableTask taskSource = new DeleteAllTablesRequest();
                            taskSource.execute(new CleanupSubscriber(context));
                        }
                    }
                });
            }
        });
    }
}
