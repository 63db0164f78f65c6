package me.melnedor.base;

import io.reactivex.Scheduler;

/**
 * Gives the scheduler that interactor results are delivered on.
 */
public interface PostExecutionThread {
    Scheduler getScheduler();
}
