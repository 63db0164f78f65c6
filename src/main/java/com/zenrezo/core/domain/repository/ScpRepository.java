/*
 * Declares RxJava contracts: fetchUser emits one User or an error, and updateSettings sends eight
 * on/off flags and emits one Boolean.
 */
package com.zenrezo.core.domain.repository;

import com.zenrezo.core.domain.model.User;

import io.reactivex.Single;

/**
 * Fetches the user and sends its settings.
 */
public interface ScpRepository {
    Single<User> fetchUser(boolean force);

    Single<Boolean> updateSettings(boolean push, boolean mail, boolean sms, boolean carrier, boolean phone, boolean direct, boolean bonification, boolean notify);
}
