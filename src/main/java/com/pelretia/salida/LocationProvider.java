/*
 * Lists the location provider kinds: GPS, network and passive.
 */
package com.pelretia.salida;

public enum LocationProvider {

  GPS, NETWORK, PASSIVE;

}
