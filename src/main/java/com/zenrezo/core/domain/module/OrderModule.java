/*
 * Holds a post-execution Scheduler, a ThreadExecutor and a FeedbackRepository as public fields for
 * order work; it defines no methods.
 */
package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.repository.FeedbackRepository;

import io.reactivex.Scheduler;
import me.melnedor.base.ThreadExecutor;

public class OrderModule {

    public Scheduler scheduler;
    public ThreadExecutor session;
    public FeedbackRepository orderRepository;

    public OrderModule(Scheduler postExecutionThread, ThreadExecutor threadExecutor,
                       FeedbackRepository orderRepository) {
        this.scheduler = postExecutionThread;
        this.session = threadExecutor;
        this.orderRepository = orderRepository;
    }

}
