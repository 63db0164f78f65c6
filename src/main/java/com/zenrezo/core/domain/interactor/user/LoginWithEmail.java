/*
 * Logs in with email and password, then applies the user's settings, emitting the Boolean that
 * updateSettings returns. build() stores the email in preferences, clears the client token, posts
 * the login, parses the response and the user, and saves the result. After an optional district
 * sync it refetches the user with force and sends the eight setting flags. Each step starts only
 * after the previous one succeeds, so a failure anywhere ends the chain with that error.
 */
package com.zenrezo.core.domain.interactor.user;

import android.content.SharedPreferences;

import com.zenrezo.core.data.datasource.user.ClearTokenAndParseUser;
import com.zenrezo.core.data.datasource.user.ParseLoginResponse;
import com.zenrezo.core.data.datasource.user.UserDataSourceContext;
import com.zenrezo.core.data.repository.AppConfigRepository;
import com.zenrezo.core.data.repository.EmailLoginSync;
import com.zenrezo.core.data.repository.SaveLoginResult;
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

public class LoginWithEmail extends SingleInteractor<Boolean>
{
    public String email;
    public String password;
    public ScpRepository repository;
    public LicenseRepository localRepository;

    /**
     * When true, districts are synced before the user is refetched, and localRepository must then
     * be an AppConfigRepository or the cast throws.
     */
    public boolean syncRemote;

    /**
     * These flags are passed unchanged to updateSettings, and only after the login and the refetch
     * have both succeeded.
     */
    public boolean pushEnabled;
    public boolean emailEnabled;
    public boolean smsEnabled;
    public boolean marketingEnabled;
    public boolean newsletterEnabled;
    public boolean locationEnabled;
    public boolean offersEnabled;
    public boolean analyticsEnabled;


    public LoginWithEmail(boolean syncRemote, String email, String password, boolean pushEnabled, boolean emailEnabled, boolean smsEnabled, boolean marketingEnabled, boolean newsletterEnabled, boolean locationEnabled, boolean offersEnabled, boolean analyticsEnabled, ScpRepository repository, LicenseRepository localRepository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);

        this.syncRemote = syncRemote;

        this.repository = repository;
        this.localRepository = localRepository;
        this.email = email;
        this.password = password;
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
        // The email is written with commit(), which is synchronous, when build() runs. It
        // therefore stays stored even if the login later fails.
        SharedPreferences.Editor editor = userRepository.userLocalSource.queryService.preferences.edit();
        editor.putString("user_email", email);
        editor.commit();

        UserDataSourceContext dataSource = userRepository.userRemoteSource;
        RestClient restClient = dataSource.remoteService;
        // The token is cleared before getAuthorization() is called, so the authorization value for
        // the login is taken with no token set.
        restClient.token = null;
        // doOnError only observes: EmailLoginSync runs for errors from the login, parsing or save
        // steps, and the error still propagates past the steps below.
        return restClient.getApi().login(restClient.getAuthorization(), email, password)
                .map(new ParseLoginResponse(dataSource))
                .map(new ClearTokenAndParseUser(dataSource))
                .flatMapCompletable(new SaveLoginResult(userRepository))
                .doOnError(new EmailLoginSync(userRepository))
                .andThen(Single.defer(new Callable<Single<User>>() {
                    @Override
                    public Single<User> call() throws Exception {
                        // Single.defer delays creating the sync and fetch requests until the saved
                        // login has completed, rather than at build time.
                        Single<User> refresh = ((UserRepository) repository).fetchUser(true);
                        // CompletableEmpty completes at once, so with syncRemote false the flow
                        // goes straight to the forced fetchUser. ignoreElements keeps only the
                        // sync's completion or error.
                        return (syncRemote ? ((AppConfigRepository) localRepository).syncDistricts(true).ignoreElements()
                                : io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE).andThen(refresh);
                    }
                }))
                .flatMap(new Function<User, Single<Boolean>>() {
                    @Override
                    public Single<Boolean> apply(User user) throws Exception {

                        // The refetched user is not used; its arrival only triggers
                        // updateSettings, whose Boolean becomes the interactor's result.
                        return ((UserRepository) repository).updateSettings(pushEnabled,
                                emailEnabled, smsEnabled,
                                marketingEnabled, newsletterEnabled,
                                locationEnabled,
                                offersEnabled, analyticsEnabled);
                    }
                });
    }
}
