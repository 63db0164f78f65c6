/*
 * Produces a single Boolean by delegating to the repository's syncProtocolInfo with the flag fixed
 * at construction, run on the interactor's schedulers.
 */
package com.zenrezo.core.domain.interactor.app;

import com.zenrezo.core.data.repository.AppConfigRepository;
import com.zenrezo.core.domain.interactor.SingleInteractor;
import com.zenrezo.core.domain.repository.LicenseRepository;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import me.melnedor.base.PostExecutionThread;

public class IsEnabledInteractor extends SingleInteractor<Boolean> {

    public final LicenseRepository repository;
    public final boolean enabled;

    public IsEnabledInteractor(boolean enabled, LicenseRepository repository, Scheduler subscribeScheduler, PostExecutionThread appContext) {
        super(subscribeScheduler, appContext);
        this.repository = repository;
        this.enabled = enabled;
    }


    @Override
    public Single<Boolean> build() {
        // Requires the injected LicenseRepository to be an AppConfigRepository; otherwise build
        // throws ClassCastException before any Single exists.
        return ((AppConfigRepository) repository).syncProtocolInfo(enabled);
    }
}
