package com.zenrezo.core.domain.model.exception;

public class NotConnectedToWiFiHotspotException extends RuntimeException {

    public NotConnectedToWiFiHotspotException() {
        super();
    }
}
