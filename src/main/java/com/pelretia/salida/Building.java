package com.pelretia.salida;

import java.io.Serializable;

/**
 * Building as the app sees it, sent in the in/out broadcast and kept as JSON in prefs.
 */
public class Building implements Serializable {
    public long id;
    public String name;
    public String type;
    public double latitude;
    public double longitude;
    public float radius;

    public Building(BuildingModel model) {
        this.id = model.id;
        this.name = model.name;
        this.type = model.type;
        this.latitude = model.latitude;
        this.longitude = model.longitude;
        this.radius = model.radius;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Two buildings are equal when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((Building) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Building [" + id + "] " + name;
    }
}
