package com.zenrezo.core.data.repository;

import com.zenrezo.core.domain.model.User;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Function implementation that updates the last time that the user data was synced.
 *
 */
public class SyncUserFunction implements Function<User, Single<User>> {

    public final UserRepository syncHandler;

    public SyncUserFunction(
            UserRepository handler
    ) {
        syncHandler = handler;
    }

    @Override
    public Single<User> apply(User user) {

        // fetchUser places this after the local save, so a failed save never marks the user as
        // synced.
        syncHandler.userSyncTime.markSynced();

        return Single.just(user);
    }
}
