/*
 * Marks one proposal as disliked. Building the Completable pairs a local status update on the
 * proposal's local source with a DISLIKE feedback sent through the feedback repository.
 * Subscribing runs both at once.
 */
package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.datasource.proposal.ProposalSetStatusTwoAction;
import com.zenrezo.core.data.repository.FeedbackRepository;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.model.DomainFeedbackType;
import com.zenrezo.core.domain.model.Feedback;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

public class DislikeProposal extends CompletableInteractor {

    public ProposalRepository proposalRepository;
    public FeedbackRepository feedbackRepository;
    public long proposalId;

    public DislikeProposal(long proposalId,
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
        // mergeWith subscribes to both sources together and completes only after both finish, and
        // an error from either ends the whole Completable. fromAction defers the
        // ProposalSetStatusTwoAction write to subscription, so every new subscription writes
        // again. The feedback carries the id as decimal text, e.g. 42 becomes "42".
        return Completable.fromAction(new ProposalSetStatusTwoAction(proposalRepository.proposalLocalSource, proposalId))
                .mergeWith(feedbackRepository.sendFeedback(new Feedback(DomainFeedbackType.DISLIKE, String.valueOf(proposalId))));
    }
}
