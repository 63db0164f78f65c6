package com.pelretia.salida;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * Stored building (table `BuildingModel`). Its zones are saved and deleted with it by
 * BuildingModelAdapter, and loaded on first use.
 */
public class BuildingModel extends BaseModel {

    public long id;

    public int centerId;

    public int mainBuildingId;

    public String name;

    public String type;

    public float latitude;

    public float longitude;

    public float radius;

    public boolean calibrated;

    public String cp;

    public List<BuildingZoneModel> zones;

    public List<BuildingZoneModel> getZones() {
        if (zones == null || zones.isEmpty()) {
            zones = SQLite.select()
                    .from(BuildingZoneModel.class)
                    .where(BuildingZoneModelAdapter.BUILDING_ID.eq(id))
                    .queryList();
        }
        return zones;
    }

    /**
     * Two models are the same building when their ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((BuildingModel) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "BuildingModel [" + id + "][" + name + "][" + cp + "] <" + latitude + ", " + longitude + ", " + radius
                + "> calibrated: " + calibrated;
    }
}
