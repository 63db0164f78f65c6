// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;

/**
 * A column whose model type V is stored as T (an enum stored by name, for example).
 */
public class WrapperProperty<T, V> extends Property<V> {

    public WrapperProperty(Class<?> table, NameAlias nameAlias) {
        super(table, nameAlias);
    }

    public WrapperProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
