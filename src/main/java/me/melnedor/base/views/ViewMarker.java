/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package me.melnedor.base.views;

public interface ViewMarker {

}
