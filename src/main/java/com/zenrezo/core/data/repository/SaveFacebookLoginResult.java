package com.zenrezo.core.data.repository;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

/**
 * Stores the token of a successful Facebook login together with the Facebook access token
 * ("fb_token"), which the social widget sends later.
 */
public class SaveFacebookLoginResult implements Function<String, Completable> {

    public final UserRepository userRepository;
    public final String fbAccessToken;

    public SaveFacebookLoginResult(UserRepository userRepository, String fbAccessToken) {
        this.userRepository = userRepository;
        this.fbAccessToken = fbAccessToken;
    }

    @Override
    public Completable apply(final String token) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                userRepository.userLocalSource.saveToken(token);
                userRepository.userLocalSource.queryService.preferences.edit()
                        .putString("fb_token", fbAccessToken).commit();
            }
        });
    }
}
