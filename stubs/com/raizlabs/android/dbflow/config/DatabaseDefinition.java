// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {
    protected final Map<Integer, List<Migration>> migrationMap = new HashMap<>();
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();
    private FlowSQLiteOpenHelper openHelper;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract int getDatabaseVersion();

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelTableNames.put(modelAdapter.getTableName(), modelAdapter.getModelClass());
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    protected void addMigration(int version, Migration migration) {
        List<Migration> list = migrationMap.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrationMap.put(version, list);
        }
        list.add(migration);
    }

    public String getDatabaseName() {
        return getAssociatedDatabaseClassFile().getSimpleName();
    }

    public String getDatabaseExtensionName() {
        return ".db";
    }

    public String getDatabaseFileName() {
        return getDatabaseName() + getDatabaseExtensionName();
    }

    public boolean isForeignKeysSupported() {
        return false;
    }

    public boolean backupEnabled() {
        return false;
    }

    public boolean areConsistencyChecksEnabled() {
        return false;
    }

    public boolean isInMemory() {
        return false;
    }

    public List<ModelAdapter> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    public Class<?> getModelClassForName(String tableName) {
        return modelTableNames.get(tableName);
    }

    public Map<Integer, List<Migration>> getMigrations() {
        return migrationMap;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (openHelper != null && !openHelper.isOpen()) {
            openHelper = null;
        }
        if (openHelper == null) {
            openHelper = new FlowSQLiteOpenHelper(FlowManager.getContext(), this);
        }
        return openHelper.getDatabase();
    }

    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    public synchronized void destroy() {
        close();
        if (!isInMemory()) {
            FlowManager.getContext().deleteDatabase(getDatabaseFileName());
        }
    }

    public void reset() {
        destroy();
    }
}
