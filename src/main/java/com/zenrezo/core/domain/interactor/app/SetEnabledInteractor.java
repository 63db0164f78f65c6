/*
 * Completable that pushes the enabled flag through the repository's syncAppConfig and, only after
 * it completes successfully, notifies the registry's listeners on the app scheduler.
 */
package com.zenrezo.core.domain.interactor.app;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import com.zenrezo.core.data.repository.AppConfigRepository;
import com.zenrezo.core.domain.actions.NotifierAction;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.notifier.NotifierRegistry;
import com.zenrezo.core.domain.repository.LicenseRepository;

import me.melnedor.base.PostExecutionThread;

public class SetEnabledInteractor extends CompletableInteractor {

    public final LicenseRepository repository;
    /**
     * build reads whatever value this holds when execute is called.
     */
    public boolean enabled;
    public final NotifierRegistry notifier;

    public SetEnabledInteractor(boolean enabled, NotifierRegistry notifier, LicenseRepository repository, Scheduler subscribeScheduler, PostExecutionThread appContext) {
        super(subscribeScheduler, appContext);
        this.repository = repository;
        this.notifier = notifier;
        this.enabled = enabled;
    }

    @Override
    public Completable build() {
        // The repository must be an AppConfigRepository; on error or disposal doOnComplete never
        // fires, so no listener is notified.
        return ((AppConfigRepository) repository).syncAppConfig(enabled)
                 .doOnComplete(new NotifierAction(notifier, appContext));
    }
}
