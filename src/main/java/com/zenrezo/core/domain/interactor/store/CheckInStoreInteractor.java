package com.zenrezo.core.domain.interactor.store;

import com.zenrezo.core.data.datasource.store.StayMapper;
import com.zenrezo.core.data.datasource.store.StoreContext;
import com.zenrezo.core.data.repository.StoreRepository;
import com.zenrezo.core.domain.interactor.SingleInteractor;
import com.zenrezo.core.domain.model.Placeholder;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import me.melnedor.base.ThreadExecutor;

/**
 * Changes the InOut status of a store or commerce
 *
 */

public class CheckInStoreInteractor extends SingleInteractor<Placeholder> {

    public long storeId, checkInTime;
    public int status;
    public StoreRepository storeRepository;

    /**
     * Constructor
     * @param storeId The id of the store
     * @param status Contains the new In out status
     * @param storeRepository The store data repository
     */
    public CheckInStoreInteractor(long storeId, int status,
            StoreRepository storeRepository, Scheduler subscribeThread,
            ThreadExecutor threadExecutor) {
        super(subscribeThread, threadExecutor);
        this.storeId = storeId;
        this.checkInTime = checkInTime;
        this.status = status;
        this.storeRepository = storeRepository;
    }

    @Override
    public Single<Placeholder> build() {
        StoreContext remoteSource = storeRepository.storeRemoteSource;
        // Only storeId and the new status are sent. The server response is mapped by StayMapper.
        return remoteSource.restClient.getApi().setCheckIn(storeId, status).map(new StayMapper(remoteSource));
    }

}
