package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.store.StoreContext;
import com.zenrezo.core.data.datasource.store.StoreRepositoryContext;

/**
 * Repository implementation for store information.
 *
 */
public class StoreRepository {

    public StoreRepositoryContext storeRemoteSource;
    public StoreContext storeLocalSource;

    /**
     * Both sources are kept as given, with no null checks.
     */
    public StoreRepository(StoreRepositoryContext storeRemote, StoreContext storeLocal) {
        storeRemoteSource = storeRemote;
        storeLocalSource = storeLocal;
    }
}
