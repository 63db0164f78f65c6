/*
 * Holds repositories, a Scheduler, a ThreadExecutor and a token store, and runs user use cases
 * through them. runUser, changePassword and updateProfile each build a new interactor from
 * userRepository, the scheduler and the executor, and pass the caller's callback to execute.
 * logout picks its path from the static DataManager.mainAppFlag at call time. Token reads and
 * clearTokens go straight to tokenQuery and its preferences.
 */
package com.zenrezo.core.domain.module;

import com.zenrezo.core.data.DataManager;
import com.zenrezo.core.data.repository.FileRepository;
import com.zenrezo.core.data.repository.SalidaLocationManager;
import com.zenrezo.core.data.rest.entity.query.UserPreferencesStorage;
import com.zenrezo.core.domain.interactor.CompletableCallback;
import com.zenrezo.core.domain.interactor.UseCaseCallback;
import com.zenrezo.core.domain.interactor.user.Logout;
import com.zenrezo.core.domain.interactor.user.RefreshUser;
import com.zenrezo.core.domain.interactor.user.RegisterUser;
import com.zenrezo.core.domain.interactor.user.UpdateUserInteractor;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.repository.LicenseRepository;
import com.zenrezo.core.domain.repository.RepositoryCallbacks;
import com.zenrezo.core.domain.repository.ScpRepository;

import io.reactivex.Scheduler;
import me.melnedor.base.ThreadExecutor;

/**
 * User module is responsible for retrieving and managing the current logged user. It is also
 * responsible for logging out the app
 */
public class UserModule {

    /**
     * Read only by changePassword, which passes it to RegisterUser.
     */
    public boolean isTest;
    public Scheduler scheduler;
    public ThreadExecutor session;
    public ScpRepository userRepository;
    public LicenseRepository authRepository;
    public RepositoryCallbacks sessionRepository;
    /**
     * Supplies the user token and, through its preferences field, the "fb_token" entry that
     * isFacebookLinked and clearTokens use.
     */
    public UserPreferencesStorage tokenQuery;

    public UserModule(boolean isTest, Scheduler postExecutionThread, ThreadExecutor threadExecutor,
                      ScpRepository userRepository, FileRepository tokenRepository,
                      LicenseRepository authRepository, RepositoryCallbacks sessionRepository,
                      UserPreferencesStorage tokenQuery) {
        this.isTest = isTest;
        this.scheduler = postExecutionThread;
        this.session = threadExecutor;
        this.userRepository = userRepository;
        this.authRepository = authRepository;
        this.sessionRepository = sessionRepository;
        this.tokenQuery = tokenQuery;
    }

    /**
     * A new RefreshUser per call; isCurrentUser is passed through unchanged and the User arrives
     * via callback.
     */
    public void runUser(boolean isCurrentUser, UseCaseCallback<User> callback) {
        new RefreshUser(isCurrentUser, userRepository, scheduler, session).execute(callback);
    }


    public String getUserToken() {
        return tokenQuery.getUserToken();
    }

    public boolean isFacebookLinked() {
        // True only when a "fb_token" value is stored; after clearTokens removes it, this returns
        // false.
        return tokenQuery.preferences.getString("fb_token", null) != null;
    }


    /**
     * With DataManager.mainAppFlag set, sessionRepository must be a SalidaLocationManager: the SDK
     * session is closed first, and the Logout that follows reports to completableCallback.
     */
    public void logout(CompletableCallback completableCallback) {
        // The flag is read on every call, so changing it between calls switches the logout path.
        if(DataManager.mainAppFlag) {
            ((SalidaLocationManager)sessionRepository).closeUserSession(new Callback(this, completableCallback));
        } else {
            // Without the flag, Logout runs at once on userRepository, with no session close
            // before it in this method.
            new Logout(userRepository, scheduler, session).execute(completableCallback);
        }
    }

    public void changePassword(String currentPassword, String newPassword, UseCaseCallback<Boolean> callback) {
        // RegisterUser gets both passwords, isTest and the user and auth repositories; the Boolean
        // result reaches callback.
        new RegisterUser(isTest, currentPassword, newPassword, userRepository, authRepository, scheduler, session).execute(callback);
    }

    public void clearTokens() {
        // Two separate edits, each applied on its own; both keys end up removed, and a key that
        // was already missing simply stays absent.
        tokenQuery.preferences.edit().remove("user_token").apply();
        tokenQuery.preferences.edit().remove("fb_token").apply();

    }



    public void updateProfile(User item, CompletableCallback completableCallback) {
        // The item is handed unchanged to a new UpdateUserInteractor; the outcome reaches
        // completableCallback.
        new UpdateUserInteractor(item, userRepository, scheduler, session)
                .execute(completableCallback);
    }

    /**
     * Progress callback for SalidaLocationManager.closeUserSession: once the Salida session is
     * closed, Logout runs with this module and reports to observer.
     */
    public static class Callback implements RepositoryCallbacks.ProgressCallback {
        /**
         * Both fields are set only by the constructor; logout passes this module and its caller's
         * callback.
         */
        public UserModule userModule;
        public CompletableCallback observer;

        public Callback(UserModule userModule, CompletableCallback observer) {
            this.userModule = userModule;
            this.observer = observer;
        }
    }

}
