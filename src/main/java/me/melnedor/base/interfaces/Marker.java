/*
 * Empty interface; it declares no methods for implementers.
 */
package me.melnedor.base.interfaces;

public interface Marker {
}
