/*
 * Two mutable flags, active and inZone, which stay false until they are set.
 */
package com.pelretia.salida;

public class StatusFlags {
    public boolean active;
    public boolean inZone;
}
