/*
 * Holds the Scheduler, ThreadExecutor and five repositories given to the constructor, and starts
 * catalog syncing on request. runCatalog passes all five repositories, the NotifierRegistry
 * singleton, the scheduler and the executor to a new SyncCatalog and routes its outcome to the
 * caller's CompletableCallback. The fields are public, so any reassignment made before runCatalog
 * changes what the next sync receives.
 */
package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.repository.StaffContactRepository;
import com.zenrezo.core.domain.interactor.CompletableCallback;
import com.zenrezo.core.domain.interactor.catalog.SyncCatalog;
import com.zenrezo.core.domain.notifier.NotifierRegistry;
import com.zenrezo.core.domain.repository.LicenseRepository;
import com.zenrezo.core.domain.repository.RepositoryCallbacks;
import com.zenrezo.core.domain.repository.ScpRepository;
import com.zenrezo.core.domain.repository.SettingsRepository;

import io.reactivex.Scheduler;
import me.melnedor.base.ThreadExecutor;

/**
 * Catalog module is responsible for synchronizing the catalog.
 */
public class CatalogModule {

    public Scheduler scheduler;
    public ThreadExecutor session;
    public LicenseRepository catalogRepository;
    public SettingsRepository brandRepository;
    public ScpRepository priceRepository;
    public RepositoryCallbacks stockRepository;
    public StaffContactRepository productRepository;

    public CatalogModule(Scheduler postExecutionThread, ThreadExecutor threadExecutor,
                         LicenseRepository catalogRepository,
                         SettingsRepository brandRepository, ScpRepository priceRepository,
                         RepositoryCallbacks stockRepository,
                         StaffContactRepository productRepository) {
        this.scheduler = postExecutionThread;
        this.session = threadExecutor;
        this.catalogRepository = catalogRepository;
        this.brandRepository = brandRepository;
        this.priceRepository = priceRepository;
        this.stockRepository = stockRepository;
        this.productRepository = productRepository;
    }

    /**
     * Nothing here tracks a sync already in progress, so a second call while one runs simply
     * builds and executes a second SyncCatalog.
     */
    public void runCatalog(final CompletableCallback completableCallback) {

        new SyncCatalog(catalogRepository, brandRepository, priceRepository,
                stockRepository, productRepository, NotifierRegistry.getInstance(),
                scheduler, session).execute(completableCallback);


    }

}
