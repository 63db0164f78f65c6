/*
 * Pairs a string label with a double value; both fields are public and mutable.
 */
package com.pelretia.salida;

public class NamedValue
{
    public String name;
    public double value;

    public NamedValue( String name, double value )
    {
        this.name = name;
        this.value = value;
    }
}
