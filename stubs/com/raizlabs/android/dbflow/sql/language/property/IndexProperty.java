// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class IndexProperty<T> {
    public final String indexName;
    public final boolean unique;
    public final Class<T> table;
    public final IProperty[] properties;

    public IndexProperty(String indexName, boolean unique, Class<T> table, IProperty... properties) {
        this.indexName = indexName;
        this.unique = unique;
        this.table = table;
        this.properties = properties;
    }

    public String getIndexName() {
        return QueryBuilder.quoteIfNeeded(indexName);
    }

    public void createIfNotExists() {
        createIfNotExists(FlowManager.getWritableDatabaseForTable(table));
    }

    public void createIfNotExists(DatabaseWrapper wrapper) {
        StringBuilder query = new StringBuilder("CREATE ").append(unique ? "UNIQUE " : "")
                .append("INDEX IF NOT EXISTS ").append(getIndexName()).append(" ON ")
                .append(FlowManager.getTableName(table)).append("(");
        for (int i = 0; i < properties.length; i++) {
            query.append(i > 0 ? ", " : "").append(properties[i].getNameAlias().name());
        }
        wrapper.execSQL(query.append(")").toString());
    }

    public void drop() {
        drop(FlowManager.getWritableDatabaseForTable(table));
    }

    public void drop(DatabaseWrapper wrapper) {
        wrapper.execSQL("DROP INDEX IF EXISTS " + getIndexName());
    }
}
