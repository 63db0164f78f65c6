// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.config;

class GlobalDatabaseHolder extends DatabaseHolder {

    void add(DatabaseHolder holder) {
        databaseDefinitionMap.putAll(holder.databaseDefinitionMap);
        databaseNameMap.putAll(holder.databaseNameMap);
        databaseClassLookupMap.putAll(holder.databaseClassLookupMap);
        typeConverters.putAll(holder.typeConverters);
    }
}
