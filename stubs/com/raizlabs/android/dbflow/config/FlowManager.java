// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.InstanceAdapter;
import com.raizlabs.android.dbflow.structure.InvalidDBConfiguration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashSet;
import java.util.Set;

public class FlowManager {
    static final String DEFAULT_DATABASE_HOLDER_CLASSNAME = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    static FlowConfig config;
    static GlobalDatabaseHolder globalDatabaseHolder = new GlobalDatabaseHolder();
    static final Set<Class<? extends DatabaseHolder>> loadedModules = new HashSet<>();

    public static synchronized void init(FlowConfig flowConfig) {
        FlowConfig previous = config;
        config = flowConfig;
        if (previous != null && previous.getContext() != flowConfig.getContext()) {
            for (DatabaseDefinition definition : globalDatabaseHolder.getDatabaseDefinitions()) {
                definition.close();
            }
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends DatabaseHolder> defaultHolder =
                    (Class<? extends DatabaseHolder>) Class.forName(DEFAULT_DATABASE_HOLDER_CLASSNAME);
            loadDatabaseHolder(defaultHolder);
        } catch (ClassNotFoundException e) {
            // No default holder in this build: only the holders of the configuration are used.
        }
        for (Class<? extends DatabaseHolder> holder : flowConfig.databaseHolders()) {
            loadDatabaseHolder(holder);
        }
    }

    /**
     * Loads one more holder (a library module's); nothing happens when it is already loaded.
     */
    public static synchronized void initModule(Class<? extends DatabaseHolder> generatedClassName) {
        loadDatabaseHolder(generatedClassName);
    }

    protected static void loadDatabaseHolder(Class<? extends DatabaseHolder> holderClass) {
        if (loadedModules.contains(holderClass)) {
            return;
        }
        try {
            DatabaseHolder holder = holderClass.newInstance();
            globalDatabaseHolder.add(holder);
            loadedModules.add(holderClass);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot load database holder " + holderClass.getName(), e);
        }
    }

    public static FlowConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("Configuration is not initialized. Please call init(FlowConfig) in your application class.");
        }
        return config;
    }

    public static Context getContext() {
        return getConfig().getContext();
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition databaseDefinition = globalDatabaseHolder.getDatabase(databaseClass);
        if (databaseDefinition == null) {
            throw new InvalidDBConfiguration("Database: " + databaseClass.getName() + " is not a registered Database. "
                    + "Did you forget the @Database annotation?");
        }
        return databaseDefinition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition databaseDefinition = globalDatabaseHolder.getDatabaseForTable(table);
        if (databaseDefinition == null) {
            throw new InvalidDBConfiguration("Model object: " + table.getName() + " is not registered with a Database. "
                    + "Did you forget an annotation?");
        }
        return databaseDefinition;
    }

    public static DatabaseWrapper getWritableDatabase(Class<?> databaseClass) {
        return getDatabase(databaseClass).getWritableDatabase();
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        DatabaseDefinition databaseDefinition = globalDatabaseHolder.getDatabaseForTable(modelClass);
        ModelAdapter<T> modelAdapter = databaseDefinition != null ? databaseDefinition.getModelAdapterForTable(modelClass) : null;
        if (modelAdapter == null) {
            throw new InvalidDBConfiguration("Cannot find ModelAdapter for " + modelClass
                    + ". Ensure the class is annotated with proper annotation.");
        }
        return modelAdapter;
    }

    public static <T> InstanceAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        return getModelAdapter(modelClass);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static TypeConverter getTypeConverterForClass(Class<?> objectClass) {
        return globalDatabaseHolder.getTypeConverterForClass(objectClass);
    }

    /**
     * Deletes every registered database and forgets the loaded holders; init must be called again.
     */
    public static synchronized void reset() {
        for (DatabaseDefinition definition : globalDatabaseHolder.getDatabaseDefinitions()) {
            definition.reset();
        }
        globalDatabaseHolder.reset();
        globalDatabaseHolder = new GlobalDatabaseHolder();
        loadedModules.clear();
    }

    /**
     * Closes every registered database and forgets the configuration and the loaded holders.
     */
    public static synchronized void destroy() {
        for (DatabaseDefinition definition : globalDatabaseHolder.getDatabaseDefinitions()) {
            definition.close();
        }
        globalDatabaseHolder = new GlobalDatabaseHolder();
        loadedModules.clear();
        config = null;
    }
}
