package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.repository.StoreRepository;

import io.reactivex.Scheduler;
import me.melnedor.base.ThreadExecutor;

/**
 * Holds the scheduler, executor and review repository handed in by the caller, with no logic of
 * its own.
 */
public class ReviewModule {

    public Scheduler scheduler;
    public ThreadExecutor session;
    public StoreRepository reviewRepository;

    public ReviewModule(Scheduler postExecutionThread, ThreadExecutor threadExecutor,
                        StoreRepository reviewRepository) {
        this.scheduler = postExecutionThread;
        this.session = threadExecutor;
        this.reviewRepository = reviewRepository;
    }
}
