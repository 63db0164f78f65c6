package com.pelretia.common;

/**
 * Session over a token issued outside the SDK: the token and email are taken as the logged-in user.
 */
public class TokenSession extends AuthSession {

    public String token;
    public String email;
    public boolean loggedIn;

    public TokenSession(WorkerContext workerContext, UserPreferences userPrefs, String token, String email) {
        super(workerContext, userPrefs);
        this.token = token;
        this.email = email;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void login(SessionListener listener) {
        ZenrezoUser user = userPrefs.getUser();
        if (user == null || !email.equalsIgnoreCase(user.email)) {
            user = new ZenrezoUser();
            user.email = email;
        }
        user.token = token;
        userPrefs.saveUser(user);
        userPrefs.saveUserEmail(email);
        loggedIn = true;
        notifySuccess(listener);
    }

    @Override
    public void logout() {
        loggedIn = false;
        userPrefs.preferences.edit()
                .remove("USER_DATA")
                .remove("USER_EMAIL")
                .apply();
    }
}
