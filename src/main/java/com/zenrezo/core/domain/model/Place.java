/*
 * Geographic place with coordinates, a radius and an address, plus active and competition flags.
 */
package com.zenrezo.core.domain.model;

public class Place {

    public long id;
    public String name;
    public double latitude;
    public double longitude;
    public double radius;
    public boolean active;
    public String address;
    public boolean competition;

}
