/*
 * Filters the locally stored active stores to those whose type equals the query and sorts them by
 * name A to Z. They are mapped together with the full loadAll() set, and the list is emitted once
 * when build() is called.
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

public class SearchStoresInteractor extends MaybeInteractor<List<ProposalOwner>> {

	/**
	 * Compared by exact equality, not as a pattern, so "cafe" does not match a store of type
	 * "cafeteria".
	 */
	public String query;

	public StoreRepository storeRepository;

	public SearchStoresInteractor(String query, StoreRepository storeRepository,
			Scheduler subscribeThread, ThreadExecutor threadExecutor) {
		super(subscribeThread, threadExecutor);
		this.query = query;
		this.storeRepository = storeRepository;
	}

	@Override
	public Observable<List<ProposalOwner>> build() {
		StoreRepositoryContext localSource = storeRepository.storeLocalSource;
		// Both queries run when build() is called. loadAll() reads the whole store table on every
		// call, whatever the filter returns.
		return Observable.just(localSource.stayMapper.toDomainList(localSource.storeQuery.queryActiveProposals()
				.and(ProposalJoinQuery.typeProperty.is(query))
				.orderBy(ProposalJoinQuery.nameProperty, true).queryList(), localSource.storeQuery.loadAll()));
	}

}
