/*
 * Groups callback interfaces; only ResultCallback declares a method, which receives a result
 * string and a status code.
 */
package com.zenrezo.core.domain.repository;

public interface RepositoryCallbacks {

    interface ResultCallback {
        void onResult(String result, int statusCode);
    }

    interface SuccessCallback {
    }

    interface ErrorCallback {
    }

    interface ProgressCallback {
    }
}
