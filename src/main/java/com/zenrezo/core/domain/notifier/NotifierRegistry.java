/*
 * Lazily creates one shared registry on the first getInstance call; its listeners list starts
 * null, so callers must assign it before adding to it.
 */
package com.zenrezo.core.domain.notifier;

import java.util.List;

public class NotifierRegistry {
    public static NotifierRegistry instance;

    public List<NotifierListener> listeners;

    public static NotifierRegistry getInstance() {
        if (instance == null)
            instance = new NotifierRegistry();
        return instance;
    }
}
