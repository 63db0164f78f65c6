/*
 * Loads every store that has active proposals from the local database and returns them sorted by
 * name A to Z. They are mapped to domain owners together with the full store set and emitted once.
 */
package com.zenrezo.core.domain.interactor.store;

import com.zenrezo.core.data.datasource.store.StoreRepositoryContext;
import com.zenrezo.core.data.db.query.ProposalJoinQuery;
import com.zenrezo.core.data.repository.StoreRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.ProposalOwner;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import me.melnedor.base.ThreadExecutor;

public class GetAllStoresInteractor extends MaybeInteractor<List<ProposalOwner>> {

	public StoreRepository storeRepository;

	public GetAllStoresInteractor(StoreRepository storeRepository, Scheduler subscribeThread, ThreadExecutor threadExecutor) {
		super(subscribeThread, threadExecutor);
		this.storeRepository = storeRepository;
	}

	@Override
	public Observable<List<ProposalOwner>> build() {
		StoreRepositoryContext localSource = storeRepository.storeLocalSource;
		// Both the active-proposal query and loadAll() run when build() is called, not on
		// subscription. stayMapper combines the sorted stores with the loadAll() result to produce
		// the owner list.
		return Observable.just(localSource.stayMapper.toDomainList(localSource.storeQuery.queryActiveProposals()
				.orderBy(ProposalJoinQuery.nameProperty, true).queryList(), localSource.storeQuery.loadAll()));
	}

}
