/*
 * Holds a TaoRepository, a post-execution Scheduler and a ThreadExecutor as public fields for
 * notification work; it defines no methods, and its constructor takes the repository first.
 */
package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.repository.TaoRepository;

import io.reactivex.Scheduler;
import me.melnedor.base.ThreadExecutor;

public class NotificationModule {

    public Scheduler scheduler;
    public ThreadExecutor session;
    public TaoRepository notificationRepository;

    public NotificationModule(TaoRepository notificationRepository, Scheduler postExecutionThread,
                              ThreadExecutor threadExecutor){
        this.scheduler = postExecutionThread;
        this.session = threadExecutor;
        this.notificationRepository = notificationRepository;
    }

}
