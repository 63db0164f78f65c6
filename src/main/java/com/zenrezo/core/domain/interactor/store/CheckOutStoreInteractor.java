/*
 * Closes a stay at a store by sending a check-out request for storeId through the remote API.
 * StayRecordMapper turns the response into a Placeholder Single. Nothing is read from or written
 * to the local database here.
 */
package com.zenrezo.core.domain.interactor.store;

import com.zenrezo.core.data.datasource.store.StayRecordMapper;
import com.zenrezo.core.data.datasource.store.StoreContext;
import com.zenrezo.core.data.repository.StoreRepository;
import com.zenrezo.core.domain.interactor.SingleInteractor;
import com.zenrezo.core.domain.model.Placeholder;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import me.melnedor.base.ThreadExecutor;

/**
 * Close a stay of a store or commerce
 *
 */

public class CheckOutStoreInteractor extends SingleInteractor<Placeholder> {

    public long storeId, checkOutTime;
    public StoreRepository storeRepository;

    /**
     * Constructor
     * @param storeRepository The store data repository
     */
    public CheckOutStoreInteractor(long storeId, StoreRepository storeRepository,
            Scheduler subscribeThread, ThreadExecutor threadExecutor) {
        super(subscribeThread, threadExecutor);
        this.storeId = storeId;
        this.checkOutTime = checkOutTime;
        this.storeRepository = storeRepository;
    }

    @Override
    public Single<Placeholder> build() {
        StoreContext remoteSource = storeRepository.storeRemoteSource;
        // map applies the mapper once to the single response. A network or HTTP error skips the
        // mapper and fails the Single.
        return remoteSource.restClient.getApi().setCheckOut(storeId).map(new StayRecordMapper(remoteSource));
    }

}
