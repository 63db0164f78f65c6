/*
 * Chains a full data refresh into one Completable. The protocol info is synced first, and if it
 * reports no proposals the user session is closed. Then the catalog sync followed by the app
 * config sync runs merged with a user fetch, after which the locally stored user list is loaded
 * and a preference records whether it is non-empty. The sync notifier fires only when that whole
 * chain completes. The repositories are held under interface types and cast to concrete classes in
 * build, so callers must pass those concrete types.
 */
package com.zenrezo.core.domain.interactor.catalog;

import com.zenrezo.core.data.datasource.user.LoadUsersCallable;
import com.zenrezo.core.data.datasource.user.UserLocalDataSource;
import com.zenrezo.core.data.repository.AppConfigRepository;
import com.zenrezo.core.data.repository.CatalogRepository;
import com.zenrezo.core.data.repository.SalidaLocationManager;
import com.zenrezo.core.data.repository.StaffContactRepository;
import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.domain.actions.NotifierAction;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.notifier.NotifierRegistry;
import com.zenrezo.core.domain.repository.LicenseRepository;
import com.zenrezo.core.domain.repository.RepositoryCallbacks;
import com.zenrezo.core.domain.repository.ScpRepository;
import com.zenrezo.core.domain.repository.SettingsRepository;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.List;

import me.melnedor.base.AppContext;

/**
 * <p>
 *     Synchronizes the protocol info, the catalog, the app configuration and the user,
 *     stores whether there are user types with proposals and then notifies the sync notifier
 * </p>
 */

public class SyncCatalog extends CompletableInteractor {


    /**
     * Cast to AppConfigRepository in build for both the protocol sync and the app config sync.
     */
    public LicenseRepository configurationRepository;
    public SettingsRepository catalogRepository;
    public ScpRepository userRepository;
    public RepositoryCallbacks proposalRepository;
    public NotifierRegistry syncNotifier;

    public SyncCatalog(LicenseRepository configurationDataSourceFactory, SettingsRepository catalogDataSourceFactory, ScpRepository userRepository, RepositoryCallbacks proposalRepository, StaffContactRepository campaignRepository, NotifierRegistry syncNotifier, Scheduler mainScheduler,
                AppContext appContext) {
        super(mainScheduler, appContext);
        this.configurationRepository = configurationDataSourceFactory;
        this.catalogRepository = catalogDataSourceFactory;
        this.userRepository = userRepository;
        this.proposalRepository = proposalRepository;
        this.syncNotifier = syncNotifier;
    }

    @Override
    public Completable build() {

        //Synchronize the protocol, it tells whether proposals are used
        Completable protocolSync = ((AppConfigRepository) configurationRepository).syncProtocolInfo(true).flatMapCompletable(new Function() {
            // The flag from syncProtocolInfo arrives untyped and is unboxed; false yields the
            // session-closing Completable, true an already completed one so the chain moves on.
            @Override public Object apply(Object usesProposals) throws Exception {
                if(!((Boolean) usesProposals).booleanValue()) {
                    //Without proposals the user session is closed
                    return ((SalidaLocationManager) proposalRepository).closeUserSession(null);
                } else {
                    return io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE;
                }
            }
        });
        Completable catalogSync = ((CatalogRepository) catalogRepository).syncCatalog(true);
        Completable appConfigSync = ((AppConfigRepository) configurationRepository).syncAppConfig(true);
        ObjectHelper.requireNonNull(appConfigSync, "other is null");
        // CompletableAndThenCompletable subscribes to appConfigSync only after catalogSync
        // completes, so an error in the catalog sync keeps the app config sync from starting.
        Completable catalogAndConfigSync = new CompletableAndThenCompletable(catalogSync, appConfigSync);
        Single userFetch = ((UserRepository) userRepository).fetchUser(true);
        // mergeWith runs the catalog-then-config chain and the user fetch concurrently; the
        // fetched user value is discarded, and the merge completes once both complete.
        Completable dataSync = catalogAndConfigSync.mergeWith(new io.reactivex.internal.operators.completable.CompletableFromSingle<>(userFetch));
        UserLocalDataSource userLocalSource = ((UserRepository) userRepository).userLocalSource;
        Completable userTypesSync = Single.fromCallable(new LoadUsersCallable(userLocalSource))
                .flatMapCompletable(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        List list = (List) o;
                        // A null or empty list stores false and any non-empty list stores true,
                        // e.g. a list of two user types stores true.
                        boolean withProposals = list != null && list.size() > 0;
                        ((UserRepository) userRepository).userLocalSource.queryService.preferences.edit()
                                .putBoolean("usertypes_with_proposals", withProposals).apply();
                        return io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE;
                    }
                });
        ObjectHelper.requireNonNull(userTypesSync, "other is null");
        // protocolSync must complete before the rest is subscribed, and doOnComplete sits on the
        // inner chain, so the notifier runs only after data sync and the user type step both
        // complete, never when a step errors.
        return protocolSync.andThen(new CompletableAndThenCompletable(dataSync, userTypesSync)
                .doOnComplete(new NotifierAction(syncNotifier, appContext))
        );


    }
}
