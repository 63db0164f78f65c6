/*
 * Holds the schema migration for the building table. It adds a TEXT column named cp, which
 * receives the cp value copied from each network building.
 */
package com.pelretia.salida;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public final class DatabaseMigrations {

    public static class CpColumnMigration extends AlterTableMigration<BuildingModel> {

        public CpColumnMigration(Class<BuildingModel> table) {
            super(table);
        }

        @Override public void onPreMigrate() {
            super.onPreMigrate();

            addColumn(SQLiteType.TEXT, "cp");
        }
    }
}
