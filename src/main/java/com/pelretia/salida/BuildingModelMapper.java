/*
 * Converts a list of BuildingModel values into Building values, one per element and in the same
 * order, for use as an Rx map step.
 */
package com.pelretia.salida;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class BuildingModelMapper implements Func1<List<BuildingModel>, List<Building>> {
    @Override public List<Building> call(List<BuildingModel> buildings) {
        // The list is presized to the input length, so a null input list throws here.
        List<Building> buildingsList = new ArrayList<Building>(buildings.size());
        for (BuildingModel building: buildings) {
            buildingsList.add(new Building(building));
        }

        return buildingsList;
    }
}
