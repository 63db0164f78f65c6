package com.pelretia.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tasks one after the other on a background thread, since each ApiTask blocks on its
 * Retrofit call.
 */
public class TaskExecutor implements TaskDispatcher {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
