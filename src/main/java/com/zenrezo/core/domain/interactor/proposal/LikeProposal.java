/*
 * Marks one proposal as liked. The built Completable runs a local status update and a LIKE
 * feedback send together when subscribed.
 */
package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.datasource.proposal.ProposalSetStatusOneAction;
import com.zenrezo.core.data.repository.FeedbackRepository;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.model.DomainFeedbackType;
import com.zenrezo.core.domain.model.Feedback;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

public class LikeProposal extends CompletableInteractor {

    public ProposalRepository proposalRepository;
    public FeedbackRepository feedbackRepository;
    public long proposalId;

    public LikeProposal(long proposalId,
                        ProposalRepository proposalRepository,
                        FeedbackRepository feedbackRepository,
                        Scheduler subscribeScheduler,
                        AppContext appContext) {
        super(subscribeScheduler, appContext);
        this.proposalRepository = proposalRepository;
        this.feedbackRepository = feedbackRepository;
        this.proposalId = proposalId;
    }

    @Override
    public Completable build() {
        // mergeWith completes only when both the ProposalSetStatusOneAction write and the feedback
        // Completable finish, and an error from either ends it. fromAction repeats the write on
        // every subscription. The feedback carries the id as a decimal string, e.g. 7 becomes "7".
        return Completable.fromAction(new ProposalSetStatusOneAction(proposalRepository.proposalLocalSource, proposalId))
                .mergeWith(feedbackRepository.sendFeedback(new Feedback(DomainFeedbackType.LIKE, String.valueOf(proposalId))));
    }
}
