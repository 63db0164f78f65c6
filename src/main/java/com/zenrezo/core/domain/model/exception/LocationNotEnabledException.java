package com.zenrezo.core.domain.model.exception;

public class LocationNotEnabledException extends RuntimeException {

    public LocationNotEnabledException() {
        super();
    }
}
