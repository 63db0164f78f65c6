package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.repository.CampaignDataSourceHolder;

import io.reactivex.s;
import me.melnedor.base.ThreadExecutor;

/**
 * Holds the scheduler, executor and contact repository handed in by the caller, and creates
 * nothing of its own.
 */
public class ContactModule {

    public s scheduler;
    public ThreadExecutor session;
    public CampaignDataSourceHolder contactRepository;

    public ContactModule(s postExecutionThread, ThreadExecutor threadExecutor,
                         CampaignDataSourceHolder contactRepository) {
        this.scheduler = postExecutionThread;
        this.session = threadExecutor;
        this.contactRepository = contactRepository;
    }
}
