package com.pelretia.salida;

public class SalidaNonCalibratedBuildingException extends SalidaException {

    public SalidaNonCalibratedBuildingException(String message) {
        super(message);
    }
}
