package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.repository.BuildingsDataSourceHolder;

import io.reactivex.Scheduler;
import me.melnedor.base.ThreadExecutor;

/**
 * Holds the scheduler, executor and data repository handed in by the caller, and creates nothing
 * of its own.
 */
public class ScheduledModule {

    public Scheduler scheduler;
    public ThreadExecutor session;
    public BuildingsDataSourceHolder dataRepository;

    public ScheduledModule(Scheduler postExecutionThread, ThreadExecutor threadExecutor,
                           BuildingsDataSourceHolder dataRepository) {
        this.scheduler = postExecutionThread;
        this.session = threadExecutor;
        this.dataRepository = dataRepository;
    }
}
