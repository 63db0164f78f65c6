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

/**
 * Lists the stored stores whose filter column equals the query.
 */
public class SearchStoresInteractor extends MaybeInteractor<List<ProposalOwner>> {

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
		StoreRepositoryContext localSource = storeRepository.localSource;
		// This is an exact match, not a LIKE pattern, so partial text finds nothing. All links are
		// loaded for the mapper.
		return Observable.just(localSource.mapper.transformList(localSource.query.selectStores()
				.and(ProposalJoinQuery.filterColumn.is(query))
				.orderBy(ProposalJoinQuery.sortColumn, true).queryList(), localSource.query.queryAllLinks()));
	}

}
