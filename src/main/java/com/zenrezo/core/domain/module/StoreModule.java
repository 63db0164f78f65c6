package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.repository.FileRepository;

import io.reactivex.Scheduler;
import me.melnedor.base.ThreadExecutor;

public class StoreModule {

    public Scheduler scheduler;
    public ThreadExecutor session;
    public FileRepository storeRepository;

    /**
     * Unlike most modules here, the repository comes first and the scheduler second in this
     * constructor.
     */
    public StoreModule(FileRepository storeRepository, Scheduler postExecutionThread,
                       ThreadExecutor threadExecutor){
        this.scheduler = postExecutionThread;
        this.session = threadExecutor;
        this.storeRepository = storeRepository;
    }


}
