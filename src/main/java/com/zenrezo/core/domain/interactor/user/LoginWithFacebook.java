/*
 * Logs in with a Facebook access token, then applies the user's settings, emitting the Boolean
 * that updateSettings returns. build() clears the client token, posts the token to
 * loginWithFacebook, parses the response and the relative, and saves the result together with the
 * token. After an optional district sync it refetches the user with force and sends the eight
 * setting flags. Unlike the email login, nothing is written to preferences first. Any failing step
 * ends the chain with its error.
 */
package com.zenrezo.core.domain.interactor.user;

import com.zenrezo.core.data.datasource.user.ClearTokenAndParseRelative;
import com.zenrezo.core.data.datasource.user.ParseFacebookLoginResponse;
import com.zenrezo.core.data.datasource.user.UserDataSourceContext;
import com.zenrezo.core.data.repository.AppConfigRepository;
import com.zenrezo.core.data.repository.FacebookLoginSync;
import com.zenrezo.core.data.repository.SaveFacebookLoginResult;
import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.domain.interactor.SingleInteractor;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.repository.LicenseRepository;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.functions.Function;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.concurrent.Callable;

import me.melnedor.base.AppContext;

public class LoginWithFacebook extends SingleInteractor<Boolean>
{
    public String accessToken;
    public ScpRepository repository;
    public LicenseRepository localRepository;

    /**
     * When true, districts are synced before the refetch, and localRepository must then be an
     * AppConfigRepository or the cast throws.
     */
    public boolean syncRemote;

    /**
     * These eight flags reach updateSettings unchanged, and only after login, save and refetch
     * have all succeeded.
     */
    public boolean pushEnabled;
    public boolean emailEnabled;
    public boolean smsEnabled;
    public boolean marketingEnabled;
    public boolean newsletterEnabled;
    public boolean locationEnabled;
    public boolean offersEnabled;
    public boolean analyticsEnabled;

    public LoginWithFacebook(boolean syncRemote, boolean pushEnabled, boolean emailEnabled, boolean smsEnabled, boolean marketingEnabled, boolean newsletterEnabled, boolean locationEnabled, boolean offersEnabled, boolean analyticsEnabled, String accessToken, ScpRepository repository, LicenseRepository localRepository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);

        this.syncRemote = syncRemote;

        this.repository = repository;
        this.localRepository = localRepository;
        this.accessToken = accessToken;
        this.pushEnabled = pushEnabled;
        this.emailEnabled = emailEnabled;
        this.smsEnabled = smsEnabled;
        this.marketingEnabled = marketingEnabled;
        this.newsletterEnabled = newsletterEnabled;

        this.locationEnabled = locationEnabled;
        this.offersEnabled = offersEnabled;
        this.analyticsEnabled = analyticsEnabled;
    }

    @Override
    public Single<Boolean> build()
    {
        UserRepository userRepository = (UserRepository) repository;
        UserDataSourceContext dataSource = userRepository.userRemoteSource;
        RestClient restClient = dataSource.remoteService;
        // Clearing the token before getAuthorization() means the authorization value for this
        // request is taken with no token set.
        restClient.token = null;
        // doOnError lets FacebookLoginSync see failures of the login, parsing or save steps
        // without swallowing them, so those errors still end the chain.
        return restClient.getApi().loginWithFacebook(restClient.getAuthorization(), accessToken)
                .map(new ParseFacebookLoginResponse(dataSource))
                .map(new ClearTokenAndParseRelative(dataSource))
                .flatMapCompletable(new SaveFacebookLoginResult(userRepository, accessToken))
                .doOnError(new FacebookLoginSync(userRepository))
                .andThen(Single.defer(new Callable<Single<User>>() {
                    @Override
                    public Single<User> call() throws Exception {
                        // Deferred so that the sync and fetch requests are only created once the
                        // save step has completed.
                        Single<User> refresh = ((UserRepository) repository).fetchUser(true);
                        // With syncRemote false, CompletableEmpty completes immediately and the
                        // forced fetch runs next. ignoreElements discards the districts and keeps
                        // only completion or error.
                        return (syncRemote ? ((AppConfigRepository) localRepository).syncDistricts(true).ignoreElements()
                                : io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE).andThen(refresh);
                    }
                }))
                .flatMap(new Function<User, Single<Boolean>>() {
                    @Override
                    public Single<Boolean> apply(User user) throws Exception {

                        // The fetched user is ignored; it only triggers updateSettings, whose
                        // Boolean is the final result.
                        return ((UserRepository) repository).updateSettings(pushEnabled,
                                emailEnabled, smsEnabled,
                                marketingEnabled, newsletterEnabled,
                                locationEnabled,
                                offersEnabled, analyticsEnabled);
                    }
                });
    }
}
