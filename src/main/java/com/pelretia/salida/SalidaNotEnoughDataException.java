package com.pelretia.salida;

public class SalidaNotEnoughDataException extends SalidaException {

    public SalidaNotEnoughDataException(String message) {
        super(message);
    }
}
