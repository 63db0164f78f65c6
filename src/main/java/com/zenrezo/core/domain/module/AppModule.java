/*
 * Holds the post-execution Scheduler, the ThreadExecutor, repositories, a QueryHolder and a
 * UserStorageContext handed in by the constructor, all as public fields. runAppInteractor builds a
 * SetEnabledInteractor from the license repository, scheduler and executor and reports through the
 * caller's CompletableCallback. The getters read stored values straight from
 * preferences.preferences, so that object must be set before they are called.
 */
package com.zenrezo.core.domain.module;

import com.google.gson.Gson;
import com.zenrezo.core.data.rest.entity.Modules;
import com.zenrezo.core.data.rest.entity.query.UserStorageContext;
import com.zenrezo.core.data.db.query.QueryHolder;
import com.zenrezo.core.data.repository.StaffContactRepository;
import com.zenrezo.core.data.utils.synctime.AccessPointsSyncPeriod;
import com.zenrezo.core.data.utils.synctime.AppConfigSyncPeriod;
import com.zenrezo.core.domain.interactor.CompletableCallback;
import com.zenrezo.core.domain.interactor.app.SetEnabledInteractor;
import com.zenrezo.core.domain.notifier.NotifierRegistry;
import com.zenrezo.core.domain.repository.LicenseRepository;
import com.zenrezo.core.domain.repository.RepositoryCallbacks;

import io.reactivex.Scheduler;
import me.melnedor.base.ThreadExecutor;

/**
 * App Module is responsible for configuring the app status, as well as reading
 * the stored phones and modules
 */
public class AppModule {

    /**
     * Received as postExecutionThread; passed together with session to each interactor this module
     * builds.
     */
    public Scheduler scheduler;
    public ThreadExecutor session;
    public RepositoryCallbacks sessionRepository;
    public StaffContactRepository productRepository;
    public LicenseRepository appRepository;
    public QueryHolder dbQuery;
    /**
     * Its preferences field backs all three getters below.
     */
    public UserStorageContext preferences;

    public AppModule(boolean isTest, Scheduler postExecutionThread, ThreadExecutor threadExecutor,
                     LicenseRepository appRepository,
                     RepositoryCallbacks sessionRepository, StaffContactRepository productRepository,
                     UserStorageContext preferences, QueryHolder queryHolder,
                     AppConfigSyncPeriod appConfigSyncPeriod,
                     AccessPointsSyncPeriod accessPointsSyncPeriod) {
        this.scheduler = postExecutionThread;
        this.session = threadExecutor;
        this.appRepository = appRepository;
        this.sessionRepository = sessionRepository;
        this.productRepository = productRepository;
        this.preferences = preferences;
        this.dbQuery=queryHolder;
    }

    /**
     * A new SetEnabledInteractor is built per call with the NotifierRegistry singleton, so calls
     * share no interactor state; the result arrives only through completableCallback.
     */
    public void runAppInteractor(boolean enabled,
                                 CompletableCallback completableCallback) {

        new SetEnabledInteractor(enabled,
                NotifierRegistry.getInstance(),
                appRepository, scheduler, session)
                .execute(completableCallback);

    }



    /**
     * Returns null when no "phone" entry is stored.
     */
    public String getPhone() {
        return preferences.preferences.getString("phone", null);
    }

    /**
     * A missing "modules_entity" entry yields an empty Modules, whose features are all null. A
     * malformed stored value makes Gson throw instead.
     */
    public Modules getModulesEntity() {
        Modules modules = new Gson().fromJson(preferences.preferences.getString("modules_entity", null),
                Modules.class);
        return modules != null ? modules : new Modules();
    }

    /**
     * Returns null when no "whatsapp_phone" entry is stored.
     */
    public String getWhatsappPhone() {
        return preferences.preferences.getString("whatsapp_phone", null);
    }

}
