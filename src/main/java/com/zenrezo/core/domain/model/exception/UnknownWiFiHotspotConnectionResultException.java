package com.zenrezo.core.domain.model.exception;

public class UnknownWiFiHotspotConnectionResultException extends RuntimeException {

    public UnknownWiFiHotspotConnectionResultException(String message) {
        super(message);
    }
}
