package com.zenrezo.core.data.repository;

import io.reactivex.functions.Action;

/**
 * Action that stores the given token through the local user source.
 *
 */
public class ClearCacheAction implements Action {

    public final StringToCompletableMapper parent;
    public final String key;

    public ClearCacheAction(StringToCompletableMapper parent, String key) {
        this.parent = parent;
        this.key = key;
    }

    @Override
    public void run() {
        // The token is stored only when the wrapping Completable runs, not when this action is
        // built.
        parent.userRepository.userLocalSource.saveToken(key);
    }
}
