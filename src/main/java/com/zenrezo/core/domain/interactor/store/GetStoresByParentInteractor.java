/*
 * Lists the active stores linked to a parent id through category rows, sorted by name A to Z. They
 * are mapped together with the category rows whose category_id is that parent id, and the list is
 * emitted once. All database work happens when build() is called.
 */
package com.zenrezo.core.domain.interactor.store;

import com.zenrezo.core.data.utils.CoreUtils;
import com.zenrezo.core.data.datasource.store.StoreRepositoryContext;
import com.zenrezo.core.data.db.model.SyncRecordModel_Table;
import com.zenrezo.core.data.db.model.CategoryTable;
import com.zenrezo.core.data.db.model.CategoryTable_Table;
import com.zenrezo.core.data.db.model.StoreModel;
import com.zenrezo.core.data.db.model.SyncRecordModel;
import com.zenrezo.core.data.db.query.ProposalJoinQuery;
import com.zenrezo.core.data.mapper.domain.VenueMapper;
import com.zenrezo.core.data.repository.StoreRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.ProposalOwner;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.Collection;
import java.util.List;

import me.melnedor.base.ThreadExecutor;

public class GetStoresByParentInteractor extends MaybeInteractor<List<ProposalOwner>> {

	public long parentId;
	public StoreRepository storeRepository;

	public GetStoresByParentInteractor(long parentId, StoreRepository storeRepository, Scheduler subscribeThread, ThreadExecutor threadExecutor) {
		super(subscribeThread, threadExecutor);
		this.parentId = parentId;
		this.storeRepository = storeRepository;
	}

	@Override
	public Observable<List<ProposalOwner>> build() {
		StoreRepositoryContext localSource = storeRepository.storeLocalSource;
		VenueMapper mapper = localSource.stayMapper;
		// The nested subqueries pick the store_id values from CategoryTable rows whose category_id
		// is among the SyncRecordModel ids whose createdAt equals parentId. That set is ANDed with
		// the active-proposal query and sorted by name ascending.
		List<StoreModel> stores = localSource.storeQuery.queryActiveProposals()
				.and(ProposalJoinQuery.idProperty.in(new Select(CategoryTable_Table.store_id).from(CategoryTable.class)
				.where(CategoryTable_Table.category_id.in(new Select(SyncRecordModel_Table.id)
				.from(SyncRecordModel.class)
				.where(SyncRecordModel_Table.createdAt.eq(parentId))))))
				.orderBy(ProposalJoinQuery.nameProperty, true).queryList();
		long[] ids = {parentId};
		// Wraps the single id as a collection for the IN clause, so a parentId of 7 gives
		// category_id IN (7).
		Collection<Long> idCollection = CoreUtils.toLongCollection(ids);
		// This second query is independent of the store query: it fetches only the category rows
		// for parentId, which the mapper receives alongside the stores.
		return Observable.just(mapper.toDomainList(stores, SQLite.select().from(CategoryTable.class)
				.where(CategoryTable_Table.category_id.in(idCollection)).queryList()));
	}

}
