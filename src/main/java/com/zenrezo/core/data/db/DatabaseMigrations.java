/*
 * Groups DBFlow ALTER TABLE migrations that each add one TEXT column to an existing table. The
 * column is registered in onPreMigrate so the base migration includes it in the ALTER statements
 * it runs.
 */
package com.zenrezo.core.data.db;

import com.zenrezo.core.data.db.model.FeedbackEntity;
import com.zenrezo.core.data.db.model.StoreModel;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class DatabaseMigrations {
    /**
     * Adds a TEXT "description" column to the StoreModel table. Rows that already exist get NULL
     * in the new column.
     */
    public static class AddDescriptionColumnMigration extends AlterTableMigration<StoreModel> {
        public AddDescriptionColumnMigration(Class<StoreModel> cls) {
            super(cls);
        }

        @Override
        public void onPreMigrate() {
            // The super call comes first so the base class finishes its own preparation before the
            // column is queued.
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "description");
        }
    }

    /**
     * Same pattern for FeedbackEntity: adds a TEXT "uuid" column.
     */
    public static class AddUuidColumnMigration extends AlterTableMigration<FeedbackEntity> {
        public AddUuidColumnMigration(Class<FeedbackEntity> cls) {
            super(cls);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "uuid");
        }
    }
}
