package com.pelretia.salida;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;

/**
 * Saves the downloaded buildings, with their zones, in one transaction. Null entries are skipped.
 */
public class SaveBuildingsTransaction implements ITransaction {
    public final List<BuildingModel> buildings;

    public SaveBuildingsTransaction(List<BuildingModel> buildings) {
        this.buildings = buildings;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        for (BuildingModel building : buildings) {
            if (building != null) {
                building.save(databaseWrapper);
            }
        }
    }
}
