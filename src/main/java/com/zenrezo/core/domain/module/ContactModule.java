/*
 * Holds a post-execution Scheduler, a ThreadExecutor and a CampaignDataSourceHolder as public
 * fields for contact work; it defines no methods of its own.
 */
package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.repository.CampaignDataSourceHolder;

import io.reactivex.Scheduler;
import me.melnedor.base.ThreadExecutor;

public class ContactModule {

    public Scheduler scheduler;
    public ThreadExecutor session;
    public CampaignDataSourceHolder contactRepository;

    public ContactModule(Scheduler postExecutionThread, ThreadExecutor threadExecutor,
                         CampaignDataSourceHolder contactRepository) {
        this.scheduler = postExecutionThread;
        this.session = threadExecutor;
        this.contactRepository = contactRepository;
    }
}
