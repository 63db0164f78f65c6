/*
 * Fetches a commerce's capacity from the remote API and maps the response through CapacityMapper
 * into an IdPair. The result is emitted as a single value.
 */
package com.zenrezo.core.domain.interactor.store;

import com.zenrezo.core.data.datasource.store.CapacityMapper;
import com.zenrezo.core.data.datasource.store.StoreContext;
import com.zenrezo.core.data.repository.StoreRepository;
import com.zenrezo.core.domain.interactor.SingleInteractor;
import com.zenrezo.core.domain.model.IdPair;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import me.melnedor.base.ThreadExecutor;

/**
 * Fetches the capacity of a commerce
 *
 */

public class GetCommerceCapacityInteractor extends SingleInteractor<IdPair> {

    /**
     * Sent unchanged as the request id; no range or existence check is made before the call.
     */
    public long commerceId;
    public StoreRepository storeRepository;

    /**
     * Constructor
     * @param commerceId The id of the commerce
     * @param storeRepository The store data repository
     */
    public GetCommerceCapacityInteractor(long commerceId, StoreRepository storeRepository,
            Scheduler subscribeThread, ThreadExecutor threadExecutor) {
        super(subscribeThread, threadExecutor);
        this.commerceId = commerceId;
        this.storeRepository = storeRepository;
    }

    @Override
    public Single<IdPair> build() {
        StoreContext remoteSource = storeRepository.storeRemoteSource;
        // A new request is made for each subscription. An HTTP or network error fails the Single
        // before CapacityMapper runs.
        return remoteSource.restClient.getApi().getCommerceCapacityById(commerceId).map(new CapacityMapper(remoteSource));
    }

}
