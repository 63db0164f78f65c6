/*
 * Serves the user profile from the REST API or from the local source, gated by a sync period.
 * fetchUser goes remote only when forced or due; it parses and saves the result, marks the period
 * synced, and falls back to the local user on any error. The class also checks whether a complete
 * profile is stored in preferences, and it saves notification settings.
 */
package com.zenrezo.core.data.repository;

import com.google.gson.Gson;
import com.zenrezo.core.data.datasource.user.ParseUserEntityFunction;
import com.zenrezo.core.data.datasource.user.SaveUsersCompletable;
import com.zenrezo.core.data.datasource.user.UserDataSourceContext;
import com.zenrezo.core.data.datasource.user.UserLocalDataSource;
import com.zenrezo.core.data.db.wrapper.DatabaseWrapperHolder;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.data.rest.entity.UserProfile;
import com.zenrezo.core.data.shared_preferences.SharedPreferencesStore;
import com.zenrezo.core.data.utils.synctime.UserDataTwoHourSyncPeriod;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Repository implementation for user information.
 */
public class UserRepository implements ScpRepository {

    public UserDataSourceContext userRemoteSource;
    public UserLocalDataSource userLocalSource;

    public UserDataTwoHourSyncPeriod userSyncTime;

    /**
     * Create an instance of {@link UserRepository}.
     *
     * @param remoteSource Remote source that manages the User information.
     * @param localSource Local source that manages the User information.
     */
    public UserRepository(
            UserDataSourceContext remoteSource,
            UserLocalDataSource localSource,
            RestClient service,
            DatabaseWrapperHolder db,
            SharedPreferencesStore pref,
            UserDataTwoHourSyncPeriod userSync
    ) {
        userRemoteSource = remoteSource;
        userLocalSource = localSource;
        userSyncTime = userSync;
    }

    @Override
    public Single<User> fetchUser(boolean force) {

        // The network is skipped only when both hold: with force=false and a period not yet due,
        // the stored user is returned.
        if (!force && !userSyncTime.isSyncDue()) {
            return userLocalSource.getUser();
        }

        RestClient restClient = userRemoteSource.remoteService;
        restClient.cachedUser = null;
        // The save runs before SyncUserFunction marks the period synced, so a failed parse or save
        // never advances it; onErrorResumeNext then replaces any failure with the local user.
        return restClient.getApi()
                .getUser(restClient.userId)
                .flatMap(new ParseUserEntityFunction(userRemoteSource))
                .flatMap(user ->
                        Completable.fromAction(new SaveUsersCompletable(userLocalSource, user, true))
                                .andThen(Single.just(user))
                                .flatMap(new SyncUserFunction(this))
                )
                .onErrorResumeNext((Throwable error) -> userLocalSource.getUser());

    }

    public Single<Boolean> hasSavedUser() {
        // The stored user JSON is read when this method is called, not on subscription; a missing
        // key yields false without any parsing.
        String jsonUser = userLocalSource.queryService.preferences
                .getString("shared_preferences_user_model", null);
        if (jsonUser != null) {
            UserProfile userProfile = new Gson().fromJson(jsonUser, UserProfile.class);
            // A profile counts as complete only with a non-empty name, birth date, sex and postal
            // code, eula set to true and a non-null marital status.
            if (userProfile.name != null && !userProfile.name.isEmpty() && userProfile.eula &&
                    userProfile.birthDate != null && !userProfile.birthDate.isEmpty() &&
                    userProfile.sex != null && !userProfile.sex.isEmpty() &&
                    userProfile.postalCode != null && !userProfile.postalCode.isEmpty() &&
                    userProfile.maritalStatus != null && !userProfile.postalCode.isEmpty()
                    ) {
                return Single.just(true);
            }
        }

        return Single.just(false);
    }

    @Override
    public Single<Boolean> updateSettings(boolean push, boolean mail, boolean sms, boolean carrier, boolean phone, boolean direct, boolean bonification, boolean notify) {
        // saveSettings runs when this method is called, not on subscription, and the Single only
        // carries its result.
        return Single.just(userLocalSource.queryService.saveSettings(push, mail, phone, direct, bonification, notify));
    }

}
