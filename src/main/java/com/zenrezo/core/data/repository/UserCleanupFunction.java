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
        // Removal happens eagerly inside apply, before anything subscribes; the returned
        // Completable only signals completion.
        userRepository.userLocalSource.remove(key);
        return CompletableEmpty.INSTANCE;
    }
}
