/*
 * Exposes catalog sync as an RxJava Completable that takes a force flag.
 */
package com.zenrezo.core.domain.repository;

import io.reactivex.Completable;

/**
 * Syncs the catalog.
 */
public interface SettingsRepository {
    Completable syncCatalog(boolean force);
}
