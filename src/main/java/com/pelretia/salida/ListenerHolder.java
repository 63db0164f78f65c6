/*
 * Mutable pair of a boolean active flag and a StatusFlags listener.
 */
package com.pelretia.salida;

public class ListenerHolder {

    public boolean active;
    public StatusFlags listener;
}
