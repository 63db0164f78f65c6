package com.zenrezo.core.domain.model.exception;

public class UnsuccessfulConnectionToWiFiHotspotException extends RuntimeException {

    public UnsuccessfulConnectionToWiFiHotspotException(String message) {
        super(message);
    }
}
