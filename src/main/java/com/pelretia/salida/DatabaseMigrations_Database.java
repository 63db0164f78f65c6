package com.pelretia.salida;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The SDK's database (file "salida.db"): its seven tables and the migration to version 2, which
 * adds BuildingModel.cp.
 */
public final class DatabaseMigrations_Database extends DatabaseDefinition {

    public DatabaseMigrations_Database(DatabaseHolder holder) {
        addModelAdapter(new BuildingModelAdapter(this), holder);
        addModelAdapter(new BuildingZoneModelAdapter(this), holder);
        addModelAdapter(new CpTimestampEntityAdapter(this), holder);
        addModelAdapter(new ExternalLocationEntityAdapter(holder, this), holder);
        addModelAdapter(new TrackingSessionModelAdapter(holder, this), holder);
        addModelAdapter(new TrackingSampleWifiModelAdapter(holder, this), holder);
        addModelAdapter(new TrackingVisitAdapter(holder, this), holder);
        addMigration(2, new DatabaseMigrations.CpColumnMigration(BuildingModel.class));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return DatabaseMigrations.class;
    }

    @Override
    public final int getDatabaseVersion() {
        return 2;
    }

    @Override
    public final String getDatabaseName() {
        return "salida";
    }
}
