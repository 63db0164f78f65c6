/*
 * Base for API tasks that run as Runnables; each keeps the dispatcher it was built with so it can
 * dispatch itself, including for retries.
 */
package com.pelretia.common;

public abstract class ApiTask implements Runnable {

    public TaskDispatcher dispatcher;

    public ApiTask(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

}
