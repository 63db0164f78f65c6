package com.zenrezo.core.data.repository;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableEmpty;

public class UserCleanupFunction implements Function<String, Completable> {

    public final UserRepository userRepository;

    public UserCleanupFunction(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Completable apply(String key) {
        // The token is stored eagerly inside apply, before anything subscribes; the returned
        // Completable only signals completion.
        userRepository.userLocalSource.saveToken(key);
        return CompletableEmpty.INSTANCE;
    }
}
