package com.zenrezo.core.domain.interactor.store;

import com.zenrezo.core.data.utils.CoreUtils;
import com.zenrezo.core.data.datasource.store.StoreRepositoryContext;
import com.zenrezo.core.data.db.model.CapacityColumns;
import com.zenrezo.core.data.db.model.CategoryTable;
import com.zenrezo.core.data.db.model.PlaceLinkColumns;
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

/**
 * Lists the stored stores linked to any reference whose parent is parentId.
 */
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
		StoreRepositoryContext localSource = storeRepository.localSource;
		VenueMapper mapper = localSource.mapper;
		// A two-level subquery: first the references under parentId, then the stores linked to
		// them, sorted ascending.
		List<StoreModel> stores = localSource.query.selectStores()
				.and(ProposalJoinQuery.id.in(new Select(PlaceLinkColumns.storeId).from(CategoryTable.class)
				.where(PlaceLinkColumns.referenceId.in(new Select(CapacityColumns.id)
				.from(SyncRecordModel.class)
				.where(CapacityColumns.parentId.eq(parentId))))))
				.orderBy(ProposalJoinQuery.sortColumn, true).queryList();
		long[] ids = {parentId};
		Collection<Long> idCollection = CoreUtils.toLongCollection(ids);
		// The links handed to the mapper are those whose referenceId is in the collection built
		// from parentId alone.
		return Observable.just(mapper.transformList(stores, SQLite.select().from(CategoryTable.class)
				.where(PlaceLinkColumns.referenceId.in(idCollection)).queryList()));
	}

}
