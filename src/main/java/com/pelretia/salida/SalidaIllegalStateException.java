/*
 * An IllegalStateException subtype carrying only a message, so it can be caught apart from other
 * IllegalStateExceptions.
 */
package com.pelretia.salida;

public class SalidaIllegalStateException extends IllegalStateException {

    public SalidaIllegalStateException( String message ) {
        super( message );
    }
}
