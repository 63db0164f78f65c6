/*
 * Holds a Scheduler, a ThreadExecutor and four repositories, and saves a proposal range on
 * request. runProposal hands the dates, number, subject and footer to a new SaveProposalRange
 * together with proposalRepository, the scheduler and the executor, and the outcome reaches the
 * caller's CompletableCallback. The other three repositories are only stored as public fields.
 */
package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.repository.FeedbackRepository;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.CompletableCallback;
import com.zenrezo.core.domain.interactor.proposal.SaveProposalRange;
import com.zenrezo.core.domain.repository.RepositoryCallbacks;
import com.zenrezo.core.domain.repository.SettingsRepository;

import io.reactivex.Scheduler;
import me.melnedor.base.ThreadExecutor;

import java.util.Date;

public class ProposalModule {

    public Scheduler scheduler;
    public ThreadExecutor session;
    public ProposalRepository proposalRepository;
    public SettingsRepository proposalInteractorRepository;
    public FeedbackRepository fileRepository;
    public RepositoryCallbacks storageRepository;

    public ProposalModule(Scheduler postExecutionThread, ThreadExecutor threadExecutor,
                          ProposalRepository proposalRepository,
                          SettingsRepository proposalInteractorRepository, FeedbackRepository fileRepository,
                          RepositoryCallbacks storageRepository) {
        this.scheduler = postExecutionThread;
        this.session = threadExecutor;
        this.proposalRepository = proposalRepository;
        this.proposalInteractorRepository = proposalInteractorRepository;
        this.fileRepository = fileRepository;
        this.storageRepository = storageRepository;
    }

    /**
     * A fresh SaveProposalRange is built each call; currentMonth and currentYear are both Date
     * values and are passed through unchanged, in that order.
     */
    public void runProposal(Date currentMonth, Date currentYear, String number,
                            String subject,
                            String footer, CompletableCallback completableCallback) {
        new SaveProposalRange(currentMonth, currentYear, number, subject, footer,
                proposalRepository, scheduler, session).execute(completableCallback);
    }

}
