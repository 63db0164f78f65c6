package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.datasource.proposal.LikeProposalAction;
import com.zenrezo.core.data.repository.FeedbackRepository;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.model.DomainFeedbackType;
import com.zenrezo.core.domain.model.Feedback;

import io.reactivex.a;
import io.reactivex.s;

import me.melnedor.base.AppContext;

/**
 * Records a like for one proposal and reports it as feedback, mirroring DislikeProposal with type
 * LIKE.
 */
public class LikeProposal extends CompletableInteractor {

    public ProposalRepository proposalRepository;
    public FeedbackRepository feedbackRepository;
    public long proposalId;

    public LikeProposal(long proposalId,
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
        // feedback id is the proposal id as decimal text, e.g. 7 becomes "7".
        return a.i(new LikeProposalAction(proposalRepository.proposalDataSource, proposalId))
                .j(feedbackRepository.sendFeedback(new Feedback(DomainFeedbackType.LIKE, String.valueOf(proposalId))));
    }
}
