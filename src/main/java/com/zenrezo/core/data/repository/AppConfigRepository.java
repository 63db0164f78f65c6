/*
 * Keeps app configuration, protocol information and the district list in sync between the REST API
 * and a local source, each gated by its own sync period. Each sync method skips the network unless
 * forced or due, saves the response locally, and marks its period synced only after success, so a
 * failed call leaves the period due for the next attempt. Districts are saved as raw JSON and also
 * emitted as records. When the district sync is not due, they are loaded from the local source
 * instead.
 */
package com.zenrezo.core.data.repository;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import com.zenrezo.core.data.datasource.app_config.ConfigSaveAction;
import com.zenrezo.core.data.datasource.app_config.ConfigSourceDependencies;
import com.zenrezo.core.data.datasource.app_config.DistrictsLoadCallable;
import com.zenrezo.core.data.datasource.app_config.DistrictsSaveAction;
import com.zenrezo.core.data.datasource.app_config.ProtocolVersionCallable;
import com.zenrezo.core.data.datasource.app_config.RestClientHolder;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.data.rest.entity.Address2;
import com.zenrezo.core.data.utils.synctime.AppConfigSyncPeriod;
import com.zenrezo.core.data.utils.synctime.PoliciesUrlSyncPeriod;
import com.zenrezo.core.data.utils.synctime.ProtocolSyncPeriod;
import com.zenrezo.core.data.utils.synctime.UserDataSyncPeriod;
import com.zenrezo.core.domain.model.BlankRecord;
import com.zenrezo.core.domain.repository.LicenseRepository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * Repository implementation for API configuration.
 *
 */
public class AppConfigRepository implements LicenseRepository {

    public RestClientHolder appConfigDataSource;
    public ConfigSourceDependencies appConfigLocalSource;
    public AppConfigSyncPeriod appConfigSyncTime;
    public ProtocolSyncPeriod protocolSyncTime;
    public UserDataSyncPeriod districtSyncTime;

    /**
     * Creates an instance of API Config repository.
     *
     * @param rest     Application REST connection.
     */
    public AppConfigRepository(RestClientHolder rest,
                               ConfigSourceDependencies appConfig,
                               AppConfigSyncPeriod appConfigSync,
                               ProtocolSyncPeriod protocolSync,
                               UserDataSyncPeriod districtSync,
                               PoliciesUrlSyncPeriod policiesSync
    ) {
        appConfigDataSource = rest;
        appConfigLocalSource = appConfig;
        appConfigSyncTime = appConfigSync;
        protocolSyncTime = protocolSync;
        districtSyncTime = districtSync;
    }

    @Override
    public Completable syncAppConfig(boolean force) {
        // markSynced runs in doOnComplete, so the period advances only after the save action
        // finishes without error.
        if (force || appConfigSyncTime.isSyncDue()) {
            RestClient restClient = appConfigDataSource.restClient;
            return restClient.getApi().getAppConfiguration(restClient.getAppId())
                    .flatMapCompletable(data -> Completable.fromAction(new ConfigSaveAction(appConfigLocalSource, data)))
                    .doOnComplete(() -> appConfigSyncTime.markSynced());
        }

        // When not due, this completes at once without touching the network or the local source.
        return CompletableEmpty.INSTANCE;
    }

    @Override
    public Single<Boolean> syncProtocolInfo(boolean force) {
        if (force || protocolSyncTime.isSyncDue()) {
            return appConfigDataSource.restClient.getApi().getProtocolInfo()
                    .flatMap(data -> Single.fromCallable(new ProtocolVersionCallable(appConfigLocalSource, data)))
                    .doOnSuccess($ -> protocolSyncTime.markSynced());
        }

        // When not due, this reports true without reading stored protocol data; otherwise the
        // Boolean comes from ProtocolVersionCallable.
        return Single.just(true);
    }

    @Override
    public Observable<BlankRecord> syncDistricts(boolean force) {
        if (force || districtSyncTime.isSyncDue()) {
            // parseDistricts runs while this lambda builds the chain, before the save action
            // executes, so a malformed element fails the stream and nothing is saved; records are
            // emitted only after the save completes.
            return appConfigDataSource.restClient.getApi().getDistricts()
                    .flatMapObservable(json ->
                            // Save the districts JSON response to the local source
                            Completable.fromAction(new DistrictsSaveAction(appConfigLocalSource, json))
                                    // Concatenate this operation with the parse of the district data
                                    .andThen(
                                            Observable.fromIterable(
                                                    parseDistricts(json)
                                            )
                                    )
                    )
                    .doOnComplete(() -> districtSyncTime.markSynced());
        }

        // defer delays DistrictsLoadCallable until subscription, so each subscriber reads the
        // local source at that moment.
        return Observable.defer(new DistrictsLoadCallable(appConfigLocalSource));
    }

    /**
     * Maps the response from the REST endpoint to a list of districts.
     *
     * @param message JSON array containing the information about the districts.
     * @return A list of {@link BlankRecord} with the information from the REST endpoint.
     */
    private List<BlankRecord> parseDistricts(JsonArray message) {
        List<BlankRecord> districts = new ArrayList<>();
        // An empty array yields an empty list, so the stream completes with no records right after
        // the save.
        for (JsonElement element : message) {
            // getAsJsonObject throws if an element is not a JSON object; each element is read
            // through a freshly built Gson adapter.
            Address2 entity = new Gson()
                    .getAdapter(Address2.class)
                    .fromJsonTree(element.getAsJsonObject());
            // Only the name is copied, so [{"name":"North"}] produces one record named North.
            BlankRecord district = new BlankRecord();
            String name = entity.name;
            district.name = name;
            districts.add(district);
        }
        return districts;
    }
}
