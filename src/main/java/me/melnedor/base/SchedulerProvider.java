package me.melnedor.base;

import io.reactivex.Scheduler;

/**
 * Gives the scheduler that background work is subscribed on.
 */
public interface SchedulerProvider {
    Scheduler subscribeScheduler();
}
