package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.datasource.proposal.DislikeProposalAction;
import com.zenrezo.core.data.repository.FeedbackRepository;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.model.DomainFeedbackType;
import com.zenrezo.core.domain.model.Feedback;

import io.reactivex.a;
import io.reactivex.s;

import me.melnedor.base.AppContext;

/**
 * Records a dislike for one proposal and reports it as feedback.
 */
public class DislikeProposal extends CompletableInteractor {

    public ProposalRepository proposalRepository;
    public FeedbackRepository feedbackRepository;
    public long proposalId;

    public DislikeProposal(long proposalId,
                           ProposalRepository proposalRepository,
                           FeedbackRepository feedbackRepository,
                           s subscribeScheduler,
                           AppContext appContext) {
        super(subscribeScheduler, appContext);
        this.proposalRepository = proposalRepository;
        this.feedbackRepository = feedbackRepository;
        this.proposalId = proposalId;
    }

    @Override
    public a build() {
        // sendFeedback is called while build() assembles the chain, once per build() call. The
        // feedback carries the id as decimal text under type DISLIKE, e.g. 42 becomes "42".
        return a.i(new DislikeProposalAction(proposalRepository.proposalDataSource, proposalId))
                .j(feedbackRepository.sendFeedback(new Feedback(DomainFeedbackType.DISLIKE, String.valueOf(proposalId))));
    }
}
