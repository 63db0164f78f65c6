package com.zenrezo.core.domain.model.exception;

public class AlreadyHaveInternetConnectionException extends RuntimeException {

    public AlreadyHaveInternetConnectionException() {
        super();
    }
}
