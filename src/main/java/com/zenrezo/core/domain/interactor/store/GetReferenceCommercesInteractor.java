/*
 * Fetches the commerces that belong to a store reference from the remote API. flatMap with
 * StayRecordListMapper turns the response into a stream of ProposalOwner items rather than one
 * list.
 */
package com.zenrezo.core.domain.interactor.store;

import com.zenrezo.core.data.datasource.store.StayRecordListMapper;
import com.zenrezo.core.data.datasource.store.StoreContext;
import com.zenrezo.core.data.repository.StoreRepository;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.ProposalOwner;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import me.melnedor.base.ThreadExecutor;

/**
 * Fetches the commerces of a reference
 *
 */

public class GetReferenceCommercesInteractor extends MaybeInteractor<ProposalOwner> {

    /**
     * The store whose reference commerces are requested; it is passed to the API unchanged.
     */
    public long storeId;
    public StoreRepository storeRepository;

    /**
     * Constructor
     * @param storeId The store id
     * @param storeRepository The store data repository
     */
    public GetReferenceCommercesInteractor(long storeId, StoreRepository storeRepository,
            Scheduler subscribeThread, ThreadExecutor threadExecutor) {
        super(subscribeThread, threadExecutor);
        this.storeId = storeId;
        this.storeRepository = storeRepository;
    }

    @Override
    public Observable<ProposalOwner> build() {
        StoreContext remoteSource = storeRepository.storeRemoteSource;
        // flatMap lets the mapper emit any number of owners for the one response, so the number of
        // items depends on what the mapper returns. Errors from the request reach the subscriber
        // without retry.
        return remoteSource.restClient.getApi().getReferenceCommerces(storeId).flatMap(new StayRecordListMapper(remoteSource));
    }

}
