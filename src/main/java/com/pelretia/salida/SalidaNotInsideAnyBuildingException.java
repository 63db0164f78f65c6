package com.pelretia.salida;

public class SalidaNotInsideAnyBuildingException extends SalidaException {

    public SalidaNotInsideAnyBuildingException(String message) {
        super(message);
    }
}
