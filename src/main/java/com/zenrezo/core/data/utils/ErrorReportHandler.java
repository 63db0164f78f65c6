/*
 * Uncaught-exception handler that forwards any uncaught throwable to a given SingleObserver as an
 * error Single, subscribed on the provider's subscribe scheduler. Crashes therefore reach the same
 * observer as other results.
 */
package com.zenrezo.core.data.utils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import me.melnedor.base.SchedulerProvider;

public class ErrorReportHandler implements Thread.UncaughtExceptionHandler {

  public final SchedulerProvider schedulerProvider;
  public final SingleObserver observer;

  public ErrorReportHandler(SchedulerProvider schedulerProvider, SingleObserver observer) {
    this.schedulerProvider = schedulerProvider;
    this.observer = observer;
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    Single.error(e).subscribeOn(schedulerProvider.subscribeScheduler()).subscribe(observer);
  }
}
