package com.pelretia.salida;

/**
 * Result type of the foreground location upload, which emits no items.
 */
public class RestResult {
}
