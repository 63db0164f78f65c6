package com.zenrezo.core.domain.model.exception;

public class LocationPermissionDeniedException extends RuntimeException {

    public LocationPermissionDeniedException() {
        super();
    }
}
