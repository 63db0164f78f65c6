// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds columns to an existing table; a column that the table already has is left as it is.
 */
public class AlterTableMigration<TModel> extends BaseMigration {
    private final Class<TModel> table;
    private List<String> columnDefinitions;
    private List<String> columnNames;

    public AlterTableMigration(Class<TModel> table) {
        this.table = table;
    }

    public Class<TModel> getTable() {
        return table;
    }

    public AlterTableMigration<TModel> addColumn(SQLiteType sqLiteType, String columnName) {
        if (columnDefinitions == null) {
            columnDefinitions = new ArrayList<>();
            columnNames = new ArrayList<>();
        }
        columnDefinitions.add(QueryBuilder.quoteIfNeeded(columnName) + " " + sqLiteType.name());
        columnNames.add(columnName);
        return this;
    }

    @Override
    public final void migrate(DatabaseWrapper database) {
        if (columnDefinitions == null) {
            return;
        }
        String tableName = FlowManager.getTableName(table);
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
        try {
            for (int i = 0; i < columnDefinitions.size(); i++) {
                if (cursor.getColumnIndex(QueryBuilder.stripQuotes(columnNames.get(i))) == -1) {
                    database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnDefinitions.get(i));
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onPostMigrate() {
        columnDefinitions = null;
        columnNames = null;
    }
}
