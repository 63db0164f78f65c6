package com.pelretia.common;

public interface ZenrezoListener {
    void onZenrezoUserSessionInitialized();

    void onZenrezoError(String message);
}
