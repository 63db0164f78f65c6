package com.zenrezo.core.data.repository;

/**
 * Runs when a registration fails, as EmailLoginSync does for an e-mail login: the stored e-mail is cleared again.
 */
public class RegisterSyncFunction extends EmailLoginSync {

    public RegisterSyncFunction(UserRepository userRepository) {
        super(userRepository);
    }
}
