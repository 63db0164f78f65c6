/*
 * Reads a single proposal by id from the local source through ProposalByIdCallable and exposes it
 * as a Single.
 */
package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.datasource.proposal.ProposalByIdCallable;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.SingleInteractor;
import com.zenrezo.core.domain.model.ProposalEntity;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import me.melnedor.base.AppContext;

public class GetProposalById extends SingleInteractor<ProposalEntity> {

    public ProposalRepository proposalRepository;
    public long proposalId;

    public GetProposalById(long proposalId,
                           ProposalRepository proposalRepository,
                           Scheduler subscribeScheduler,
                           AppContext appContext) {
        super(subscribeScheduler, appContext);
        this.proposalRepository = proposalRepository;
        this.proposalId = proposalId;
    }

    @Override
    public Single<ProposalEntity> build() {
        // fromCallable runs the lookup on each subscription, not in build(). In RxJava 2 a null
        // result from the callable is delivered as a NullPointerException error, and any exception
        // it throws arrives as onError. The raw Callable cast means the compiler does not check
        // the result type.
        return Single.fromCallable((java.util.concurrent.Callable) new ProposalByIdCallable(proposalRepository.proposalLocalSource, proposalId));
    }
}
