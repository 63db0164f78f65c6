package com.pelretia.common;

public class UserSession extends AuthSession implements UserLoginTask.UserLoginListener, UserSetTask.UserSetListener,
        PasswordChangeTask.PasswordChangeListener, UserIdTask.UserIdListener {

    public ZenrezoUser user;
    public boolean loggedIn;
    public LoginListener loginListener;
    public PasswordChangeListener passwordChangeCallback;
    public UserIdCallback userIdCallback;

    public UserLoginTask loginTask;
    public UserSetTask setTask;
    public PasswordChangeTask passwordChangeTask;
    public UserIdTask logoutStep;

    public UserSession(WorkerContext workerContext, UserPreferences userPrefs, UserLoginTask loginTask, UserSetTask setTask,
                       PasswordChangeTask passwordChangeTask, UserIdTask userIdTask, ZenrezoUser user) {
        super(workerContext, userPrefs);
        this.loginTask = loginTask;
        this.setTask = setTask;
        this.passwordChangeTask = passwordChangeTask;
        this.logoutStep = userIdTask;
        this.user = user;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public String getToken() {
        return (user != null) ? user.token : null;
    }

    /**
     * A user whose email is stored from an earlier session logs in; any other user is created.
     */
    @Override
    public void login(final SessionListener listener) {
        final ZenrezoUser sessionUser = this.user;
        loginListener = new LoginListener() {
            @Override
            public void onLoginDone() {
                userPrefs.saveUserEmail(sessionUser.email);
                notifySuccess(listener);
            }

            @Override
            public void onLoginError(String message) {
                notifyFailure(listener, message);
            }
        };

        if (userPrefs.isUserEmail(sessionUser.email)) {
            loginTask.userImpl = sessionUser;
            loginTask.loginCallback = this;
            loginTask.dispatcher.execute(loginTask);
        } else {
            setTask.setUser(sessionUser, this);
        }
    }

    /**
     * The stored email is kept, so the same user logs in again instead of being created twice.
     */
    @Override
    public void logout() {
        loggedIn = false;
        user = null;
        userPrefs.preferences.edit()
                .remove("USER_DATA")
                .remove("LAST_LOGIN_DONE")
                .apply();
    }

    public interface LoginListener {
        void onLoginDone();

        void onLoginError(String message);
    }
}
