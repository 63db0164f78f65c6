package com.zenrezo.core.data.repository;

import io.reactivex.functions.Consumer;

/**
 * Runs when a registration fails: the e-mail stored before the request is cleared again, so no half
 * session is left behind.
 */
public class RegisterSyncFunction implements Consumer<Throwable> {

    public final UserRepository userRepository;

    public RegisterSyncFunction(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public void accept(Throwable error) {
        userRepository.userLocalSource.clearUserEmail();
    }
}
