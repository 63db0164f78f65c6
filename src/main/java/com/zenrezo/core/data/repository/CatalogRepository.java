/*
 * Refreshes the catalog from the REST API into the local source when forced or when its sync
 * period is due. The request uses the rest client's user id and locale plus a sort order read from
 * user preferences. The response is saved through CatalogSaveTask, and the period is marked synced
 * only after that save succeeds.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.catalog.CatalogDataSourceDeps;
import com.zenrezo.core.data.datasource.catalog.CatalogRemoteSource;
import com.zenrezo.core.data.datasource.catalog.CatalogSaveTask;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.data.rest.entity.query.UserStorageContext;
import com.zenrezo.core.data.utils.synctime.CatalogSyncPeriod;
import com.zenrezo.core.domain.repository.SettingsRepository;

import io.reactivex.Completable;
import io.reactivex.internal.operators.completable.CompletableEmpty;

/**
 * Repository implementation for the shopping catalog.
 *
 */
public class CatalogRepository implements SettingsRepository {

    public CatalogRemoteSource catalogRemoteSource;
    public CatalogDataSourceDeps catalogLocalSource;
    public CatalogSyncPeriod catalogSyncTime;
    public UserStorageContext queryPreferences;

    /**
     * Create an instance of {@link CatalogRepository}.
     * @param remoteHolder Remote source that manages the information about the shopping catalog.
     * @param localSource Local source that manages the information about the shopping catalog.
     */
    public CatalogRepository(CatalogRemoteSource remoteHolder, CatalogDataSourceDeps localSource, CatalogSyncPeriod catSync, UserStorageContext userPreferences) {
        catalogRemoteSource = remoteHolder;
        catalogLocalSource = localSource;
        catalogSyncTime = catSync;
        queryPreferences = userPreferences;
    }

    @Override
    public Completable syncCatalog(boolean force) {
        if (force || catalogSyncTime.isSyncDue()) {
            // The order comes from the catalog_order preference and falls back to date when that
            // preference is unset.
            String order = queryPreferences.preferences.getString("catalog_order", "date");
            RestClient restClient = catalogRemoteSource.restClient;
            // A failing request or save skips doOnComplete, leaving the sync period due for the
            // next call.
            return restClient.getApi().getCatalog(restClient.userId, "and", order, restClient.getLocale())
                    .flatMapCompletable(data -> Completable.fromAction(new CatalogSaveTask(catalogLocalSource, data)))
                    .doOnComplete(() -> catalogSyncTime.markSynced())
            ;
        }

        // When not due, this completes at once without a network call.
        return CompletableEmpty.INSTANCE;
    }
}
