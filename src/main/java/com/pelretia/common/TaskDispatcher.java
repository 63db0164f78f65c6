/*
 * Runs Runnable tasks; ApiTask subclasses dispatch themselves through it, including for retries.
 */
package com.pelretia.common;

public interface TaskDispatcher {
    void execute(Runnable task);
}
