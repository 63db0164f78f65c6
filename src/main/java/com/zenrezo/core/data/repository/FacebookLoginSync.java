package com.zenrezo.core.data.repository;

/**
 * Runs when a Facebook login fails, as EmailLoginSync does for an e-mail login: the stored e-mail is cleared again.
 */
public class FacebookLoginSync extends EmailLoginSync {

    public FacebookLoginSync(UserRepository userRepository) {
        super(userRepository);
    }
}
