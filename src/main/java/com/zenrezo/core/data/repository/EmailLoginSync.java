package com.zenrezo.core.data.repository;

import io.reactivex.functions.Consumer;

/**
 * Runs when an e-mail login fails: the e-mail stored before the request is cleared again, so no half
 * session is left behind.
 */
public class EmailLoginSync implements Consumer<Throwable> {

    public final UserRepository userRepository;

    public EmailLoginSync(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public void accept(Throwable error) {
        userRepository.userLocalSource.clearUserEmail();
    }
}
