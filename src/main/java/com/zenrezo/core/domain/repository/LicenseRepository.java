package com.zenrezo.core.domain.repository;

import com.zenrezo.core.domain.model.BlankRecord;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Syncs the app configuration, the protocol info and the districts.
 */
public interface LicenseRepository {
    Completable syncAppConfig(boolean force);

    Single<Boolean> syncProtocolInfo(boolean force);

    Observable<BlankRecord> syncDistricts(boolean force);
}
