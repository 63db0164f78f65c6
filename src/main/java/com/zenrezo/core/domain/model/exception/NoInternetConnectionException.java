package com.zenrezo.core.domain.model.exception;

public class NoInternetConnectionException extends RuntimeException {

    public NoInternetConnectionException() {
        super();
    }
}
