/*
 * Reads a store's stay records from the local database on subscription and turns the loaded list
 * into a stream of ProposalOwner items. Unlike the eager local lookups, nothing is queried until
 * something subscribes.
 */
package com.zenrezo.core.domain.interactor.store;

import com.zenrezo.core.data.datasource.store.ListToObservableMapper;
import com.zenrezo.core.data.datasource.store.StayRecordsLoader;
import com.zenrezo.core.data.datasource.store.StoreRepositoryContext;
import com.zenrezo.core.data.repository.StoreRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.ProposalOwner;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import me.melnedor.base.ThreadExecutor;

public class GetStoreByIdInteractor extends MaybeInteractor<ProposalOwner> {

    public long storeId;
    public StoreRepository storeRepository;

    /**
     * Constructor
     * @param storeId The id of the store
     * @param storeRepository The store data repository
     */
    public GetStoreByIdInteractor(long storeId, StoreRepository storeRepository,
            Scheduler subscribeThread, ThreadExecutor threadExecutor) {
        super(subscribeThread, threadExecutor);
        this.storeId = storeId;
        this.storeRepository = storeRepository;
    }

    @Override
    public Observable<ProposalOwner> build() {
        StoreRepositoryContext localSource = storeRepository.storeLocalSource;
        // fromCallable defers the database read until subscription and repeats it for every
        // subscriber. If the loader returns null, the stream fails with a NullPointerException
        // instead of completing empty.
        return Observable.fromCallable((java.util.concurrent.Callable) new StayRecordsLoader(localSource, storeId))
                .flatMap(new ListToObservableMapper(localSource));
    }

}
