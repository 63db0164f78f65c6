/*
 * Runs a task's doInBackground on a new thread and reports the end back to the queue that started
 * it.
 */
package com.pelretia.salida;

abstract public class BackgroundTask {

    public interface TaskCallback {
    }

    /**
     * Starts one new Thread per call; a non-null callback must be a TaskQueue, since it is cast to
     * one.
     */
    public void runInBackground(final TaskCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BackgroundTask task = BackgroundTask.this;
                try {
                    task.doInBackground();
                } catch (Throwable throwable) {
                    // Every Throwable, Errors included, is logged and swallowed.
                    SldLogger.warnWithThrowable("SLD-TaskError", "Error while executing task [" + task.getClass().getSimpleName() + "]: ", throwable);
                } finally {
                    // Runs after success or failure alike, so the queue always learns the task
                    // ended.
                    if (callback != null) {
                        ((TaskQueue) callback).onTaskFinished(task);
                    }
                }
            }
        }).start();
    }

    public abstract void doInBackground();
}
