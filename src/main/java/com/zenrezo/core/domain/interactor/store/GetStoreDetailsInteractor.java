/*
 * Loads one store and all of its category links from the local database and maps them into a
 * single ProposalOwner. The result is emitted once.
 */
package com.zenrezo.core.domain.interactor.store;

import com.zenrezo.core.data.datasource.store.StoreRepositoryContext;
import com.zenrezo.core.data.db.model.CategoryTable;
import com.zenrezo.core.data.db.model.CategoryTable_Table;
import com.zenrezo.core.data.db.model.StoreModel;
import com.zenrezo.core.data.db.model.StoreModelAdapter;
import com.zenrezo.core.data.mapper.domain.VenueMapper;
import com.zenrezo.core.data.repository.StoreRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.ProposalOwner;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import me.melnedor.base.ThreadExecutor;

public class GetStoreDetailsInteractor extends MaybeInteractor<ProposalOwner> {

	public long storeId;

	public StoreRepository storeRepository;

	public GetStoreDetailsInteractor(long storeId, StoreRepository storeRepository, Scheduler subscribeThread, ThreadExecutor threadExecutor) {
		super(subscribeThread, threadExecutor);
		this.storeId = storeId;
		this.storeRepository = storeRepository;
	}

	@Override
	public Observable<ProposalOwner> build() {
		StoreRepositoryContext localSource = storeRepository.storeLocalSource;
		VenueMapper mapper = localSource.stayMapper;
		// querySingle() returns null when no store has this id; that null is passed to the mapper
		// as it is.
		StoreModel store = SQLite.select().from(StoreModel.class).where(StoreModelAdapter.ID.eq(storeId)).querySingle();
		// Category rows are matched on store_id alone, so every category link of the store goes to
		// the mapper. Both queries run when build() is called, before subscription.
		return Observable.just(mapper.toDomain(store, SQLite.select().from(CategoryTable.class)
				.where(CategoryTable_Table.store_id.is(storeId)).queryList()));
	}

}
