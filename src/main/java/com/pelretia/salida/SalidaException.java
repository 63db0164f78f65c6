/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.pelretia.salida;

public class SalidaException extends RuntimeException {

  public SalidaException(String message) {
    super(message);
  }
}
