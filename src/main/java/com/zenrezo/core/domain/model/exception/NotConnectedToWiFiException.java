package com.zenrezo.core.domain.model.exception;

public class NotConnectedToWiFiException extends RuntimeException {

    public NotConnectedToWiFiException() {
        super();
    }
}
