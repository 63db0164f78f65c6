package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.repository.FileRepository;

import io.reactivex.s;
import me.melnedor.base.ThreadExecutor;

public class StoreModule {

    public s scheduler;
    public ThreadExecutor session;
    public FileRepository storeRepository;

    /**
     * Unlike most modules here, the repository comes first and the scheduler second in this
     * constructor.
     */
    public StoreModule(FileRepository storeRepository, s postExecutionThread,
                       ThreadExecutor threadExecutor){
        this.scheduler = postExecutionThread;
        this.session = threadExecutor;
        this.storeRepository = storeRepository;
    }


}
