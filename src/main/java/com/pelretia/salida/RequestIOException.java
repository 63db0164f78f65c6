/*
 * IOException subtype that is created with a message only, so it can be caught separately from
 * other IOExceptions.
 */
package com.pelretia.salida;

import java.io.IOException;

public class RequestIOException extends IOException {
    public RequestIOException(String message) {
        super(message);
    }
}
