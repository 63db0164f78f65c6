// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.structure.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;
import java.util.Map;

public class FlowSQLiteOpenHelper extends SQLiteOpenHelper {
    public final DatabaseDefinition databaseDefinition;
    private AndroidDatabase androidDatabase;

    public FlowSQLiteOpenHelper(Context context, DatabaseDefinition databaseDefinition) {
        super(context, databaseDefinition.isInMemory() ? null : databaseDefinition.getDatabaseFileName(), null,
                databaseDefinition.getDatabaseVersion());
        this.databaseDefinition = databaseDefinition;
    }

    public synchronized DatabaseWrapper getDatabase() {
        SQLiteDatabase database = getWritableDatabase();
        if (androidDatabase == null || androidDatabase.getDatabase() != database) {
            androidDatabase = AndroidDatabase.from(database);
        }
        return androidDatabase;
    }

    public boolean isOpen() {
        return androidDatabase != null && androidDatabase.getDatabase().isOpen();
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        if (databaseDefinition.isForeignKeysSupported()) {
            db.setForeignKeyConstraintsEnabled(true);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseWrapper database = AndroidDatabase.from(db);
        executeTableCreations(database);
        executeMigrations(database, -1, database.getVersion());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseWrapper database = AndroidDatabase.from(db);
        executeTableCreations(database);
        executeMigrations(database, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        executeTableCreations(AndroidDatabase.from(db));
    }

    protected void executeTableCreations(DatabaseWrapper database) {
        database.beginTransaction();
        try {
            for (ModelAdapter modelAdapter : databaseDefinition.getModelAdapters()) {
                if (modelAdapter.createWithDatabase()) {
                    try {
                        database.execSQL(modelAdapter.getCreationQuery());
                    } catch (SQLiteException e) {
                        Log.e("DBFlow", "Could not create table " + modelAdapter.getTableName(), e);
                    }
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    protected void executeMigrations(DatabaseWrapper database, int oldVersion, int newVersion) {
        Map<Integer, List<Migration>> migrationMap = databaseDefinition.getMigrations();
        database.beginTransaction();
        try {
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                List<Migration> migrations = migrationMap.get(version);
                if (migrations != null) {
                    for (Migration migration : migrations) {
                        migration.onPreMigrate();
                        migration.migrate(database);
                        migration.onPostMigrate();
                    }
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
