package com.pelretia.salida;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Stored zone of a building (table `BuildingZoneModel`), found by its code.
 */
public class BuildingZoneModel extends BaseModel {

    public long id;

    public String code;

    public String name;

    public int floor;

    public String type;

    public long buildingId;

    @Override
    public String toString() {
        return "BuildingZoneModel [" + id + "][" + code + "][" + buildingId + "] " + name + " in floor " + floor;
    }
}
