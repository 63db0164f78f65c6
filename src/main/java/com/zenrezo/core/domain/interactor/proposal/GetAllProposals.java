/*
 * Returns all proposals as chosen and ordered by the local source's queryOrderedProposals, mapped
 * to domain objects by the same source's ProposalMapper.
 */
package com.zenrezo.core.domain.interactor.proposal;

import com.zenrezo.core.data.datasource.proposal.ProposalLocalDependencies;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.ProposalEntity;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import me.melnedor.base.AppContext;

public class GetAllProposals extends MaybeInteractor<List<ProposalEntity>> {

    public ProposalRepository proposalRepository;

    public GetAllProposals(ProposalRepository proposalRepository,
                           Scheduler subscribeScheduler,
                           AppContext appContext) {
        super(subscribeScheduler, appContext);
        this.proposalRepository = proposalRepository;
    }

    @Override
    public Observable<List<ProposalEntity>> build() {
        ProposalLocalDependencies proposalDataSource = proposalRepository.proposalLocalSource;
        // Both the query and the mapping run inside build(), before any subscriber exists, because
        // just() only wraps the finished list.
        return Observable.just(proposalDataSource.proposalMapper.toDomainList(proposalDataSource.query.queryOrderedProposals()));
    }
}
