/*
 * Wraps one catalog synchronisation as a Completable: the flag given at construction is passed to
 * syncCatalog on the repository each time build runs.
 */
package com.zenrezo.core.domain.interactor.catalog;

import com.zenrezo.core.data.repository.CatalogRepository;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.repository.SettingsRepository;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

/**
 * <p>
 *     Synchronizes the catalog through the {@link CatalogRepository} with the given flag
 * </p>
 */

public class SetCatalogVisibility extends CompletableInteractor {



    /**
     * Declared as SettingsRepository but cast to CatalogRepository in build, so the instance
     * passed in must be a CatalogRepository or build throws ClassCastException.
     */
    public final SettingsRepository catalogRepository;
    public final boolean enabled;

    public SetCatalogVisibility(boolean enabled, SettingsRepository catalogRepository, Scheduler mainScheduler, AppContext appContext) {
        super(mainScheduler, appContext);
        this.catalogRepository = catalogRepository;
        this.enabled = enabled;
    }

    @Override public Completable build() {
        return ((CatalogRepository) catalogRepository).syncCatalog(enabled);
    }



}
