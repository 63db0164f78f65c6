package com.zenrezo.core.domain.model.exception;

public class MisconfiguredTaoConnectionException extends RuntimeException {

    public MisconfiguredTaoConnectionException(String message) {
        super(message);
    }
}
