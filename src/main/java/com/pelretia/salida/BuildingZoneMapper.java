package com.pelretia.salida;

import rx.functions.Func1;

/**
 * Maps a stored zone to the public Zone; no zone stored under the code gives null.
 */
public class BuildingZoneMapper implements Func1<BuildingZoneModel, Zone> {
    @Override
    public Zone call(BuildingZoneModel model) {
        return model != null ? new Zone(model) : null;
    }
}
