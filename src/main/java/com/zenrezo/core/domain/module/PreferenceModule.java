/*
 * Holds a post-execution Scheduler, a ThreadExecutor, a FileRepository and a StoreTicketRepository
 * as public fields for preference and sync work; it defines no methods and only stores what the
 * constructor receives.
 */
package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.repository.FileRepository;
import com.zenrezo.core.data.repository.StoreTicketRepository;

import io.reactivex.Scheduler;
import me.melnedor.base.ThreadExecutor;

public class PreferenceModule {

    public Scheduler scheduler;
    public StoreTicketRepository preferenceRepository;
    public ThreadExecutor session;
    public FileRepository syncRepository;

    public PreferenceModule(Scheduler postExecutionThread, ThreadExecutor threadExecutor,
                            FileRepository syncRepository, StoreTicketRepository preferenceRepository) {
        this.scheduler = postExecutionThread;
        this.preferenceRepository = preferenceRepository;
        this.session = threadExecutor;
        this.syncRepository = syncRepository;
    }

}
