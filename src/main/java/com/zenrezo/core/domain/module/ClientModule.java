/*
 * Holds a post-execution Scheduler, a ThreadExecutor and a CategoryDataSourceHolder as public
 * fields for client work; it defines no methods of its own.
 */
package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.repository.CategoryDataSourceHolder;

import io.reactivex.Scheduler;
import me.melnedor.base.ThreadExecutor;

public class ClientModule {

    public Scheduler scheduler;
    public ThreadExecutor session;
    public CategoryDataSourceHolder clientRepository;


    public ClientModule(Scheduler postExecutionThread, ThreadExecutor threadExecutor,
                        CategoryDataSourceHolder clientRepository) {
        this.scheduler = postExecutionThread;
        this.session = threadExecutor;
        this.clientRepository = clientRepository;
    }
}
