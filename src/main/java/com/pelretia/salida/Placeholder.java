/*
 * Empty class with no fields or methods.
 */
package com.pelretia.salida;

public class Placeholder {
}
