// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select implements Query {
    private final IProperty[] properties;
    private boolean distinct;

    public Select(IProperty... properties) {
        this.properties = properties.clone();
    }

    public Select distinct() {
        distinct = true;
        return this;
    }

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>(this, table);
    }

    boolean isCount() {
        return properties.length == 1 && properties[0] instanceof Method && ((Method) properties[0]).isCount();
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder("SELECT ");
        if (distinct) {
            query.append("DISTINCT ");
        }
        if (properties.length == 0) {
            query.append("*");
        }
        for (int i = 0; i < properties.length; i++) {
            query.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
        return query.append(" ").toString();
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
