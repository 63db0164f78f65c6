package com.zenrezo.core.data.repository;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

public class StringToCompletableMapper implements Function<String, Completable> {

    public final UserRepository userRepository;

    public StringToCompletableMapper(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Completable apply(String key) {
        // Saving is lazy. A returned Completable that is never subscribed stores nothing.
        return Completable.fromAction(new ClearCacheAction(this, key));
    }
}
