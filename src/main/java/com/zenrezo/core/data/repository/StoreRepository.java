/*
 * Holds the local store repository context and the remote store context in public fields set by
 * the constructor, with no operations.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.store.StoreContext;
import com.zenrezo.core.data.datasource.store.StoreRepositoryContext;

/**
 * Repository implementation for store information.
 *
 */
public class StoreRepository {

    public StoreRepositoryContext storeLocalSource;
    public StoreContext storeRemoteSource;

    public StoreRepository(StoreRepositoryContext storeLocal, StoreContext storeRemote) {
        storeLocalSource = storeLocal;
        storeRemoteSource = storeRemote;
    }
}
