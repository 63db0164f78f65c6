/*
 * Fetches the list of stores from the remote API and flattens the response through StayListMapper
 * into a stream of ProposalOwner items. Nothing is stored locally.
 */
package com.zenrezo.core.domain.interactor.store;

import com.zenrezo.core.data.datasource.store.StayListMapper;
import com.zenrezo.core.data.datasource.store.StoreContext;
import com.zenrezo.core.data.repository.StoreRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.ProposalOwner;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import me.melnedor.base.ThreadExecutor;

/**
 * Fetches the list of available stores
 *
 */

public class GetStoresInteractor extends MaybeInteractor<ProposalOwner> {

    public StoreRepository storeRepository;

    /**
     * Constructor
     * @param storeRepository The store data repository
     */
    public GetStoresInteractor(StoreRepository storeRepository,
            Scheduler subscribeThread, ThreadExecutor threadExecutor) {
        super(subscribeThread, threadExecutor);
        this.storeRepository = storeRepository;
    }

    @Override
    public Observable<ProposalOwner> build() {
        StoreContext remoteSource = storeRepository.storeRemoteSource;
        // Each subscription sends a new request. Errors from the call reach the subscriber without
        // retry, and the number of emitted owners depends on the mapper.
        return remoteSource.restClient.getApi().getStores().flatMap(new StayListMapper(remoteSource));
    }

}
