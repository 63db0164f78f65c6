package com.zenrezo.core.data.repository;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

/**
 * Stores the token of a successful e-mail login; the Completable saves it when subscribed.
 */
public class SaveLoginResult implements Function<String, Completable> {

    public final UserRepository userRepository;

    public SaveLoginResult(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Completable apply(final String token) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                userRepository.userLocalSource.saveToken(token);
            }
        });
    }
}
