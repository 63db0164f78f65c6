/*
 * Registers a new account with email and password, then reports whether a user is now saved.
 * build() stores the email in preferences, clears the client token and posts the registration. It
 * parses the response and the member and turns the result into a Completable. After that it
 * optionally syncs districts, refetches the user with force, and finally emits hasSavedUser(). A
 * failure in any step ends the chain with that error.
 */
package com.zenrezo.core.domain.interactor.user;

import android.content.SharedPreferences;

import com.zenrezo.core.data.datasource.user.ClearTokenAndParseMember;
import com.zenrezo.core.data.datasource.user.ParseRegisterResponse;
import com.zenrezo.core.data.datasource.user.UserDataSourceContext;
import com.zenrezo.core.data.repository.AppConfigRepository;
import com.zenrezo.core.data.repository.RegisterSyncFunction;
import com.zenrezo.core.data.repository.StringToCompletableMapper;
import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.domain.interactor.SingleInteractor;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.repository.LicenseRepository;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.concurrent.Callable;

import me.melnedor.base.AppContext;

public class RegisterUser extends SingleInteractor<Boolean>
{
    public String email;
    public String password;

    public ScpRepository repository;
    public LicenseRepository localRepository;

    /**
     * When true, districts are synced before the refetch, and localRepository must then be an
     * AppConfigRepository.
     */
    public boolean syncRemote;

    public RegisterUser(boolean syncRemote, String email, String password, ScpRepository repository, LicenseRepository localRepository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.syncRemote = syncRemote;
        this.repository = repository;
        this.localRepository = localRepository;
        this.email = email;
        this.password = password;
    }

    @Override
    public Single<Boolean> build()
    {
        UserRepository userRepository = (UserRepository) repository;
        SharedPreferences.Editor editor = userRepository.userLocalSource.queryService.preferences.edit();
        editor.putString("user_email", email);
        // commit() writes the email synchronously at build time, so it remains stored even if
        // registration fails.
        editor.commit();

        UserDataSourceContext dataSource = userRepository.userRemoteSource;
        RestClient restClient = dataSource.remoteService;
        // Clearing the token first means getAuthorization() is read with no previous token set.
        restClient.token = null;
        // RegisterFragment registers only with the privacy policy accepted.
        return restClient.getApi().register(restClient.getAuthorization(), email, password, true)
                .map(new ParseRegisterResponse(dataSource))
                .map(new ClearTokenAndParseMember(dataSource))
                .flatMapCompletable(new StringToCompletableMapper(userRepository))
                .doOnError(new RegisterSyncFunction(userRepository))
                .andThen(Single.defer(new Callable<Single<Boolean>>() {
                    @Override
                    public Single<Boolean> call() throws Exception {
                        Completable sync;
                        if (syncRemote) {
                            sync = ((AppConfigRepository)localRepository).syncDistricts(true).ignoreElements();
                        } else {
                            // CompletableEmpty completes at once, so without syncRemote the flow
                            // moves straight to the refetch.
                            sync = io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE;
                        }
                        // The refetch is created inside defer, so it only exists after the
                        // registration result has been stored.
                        Single<User> refresh = ((UserRepository) repository).fetchUser(true);

                        // CompletableFromSingle discards the fetched User and keeps only success
                        // or error. The emitted Boolean therefore comes from hasSavedUser,
                        // subscribed last.
                        return sync.andThen(new io.reactivex.internal.operators.completable.CompletableFromSingle<>(refresh))
                                .andThen(((UserRepository) repository).hasSavedUser());
                    }
                }));
    }
}
