// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.language.NameAlias;

public interface IProperty<P extends IProperty> extends Query {
    P as(String aliasName);

    P distinct();

    P withTable();

    P withTable(NameAlias tableNameAlias);

    NameAlias getNameAlias();

    Class<?> getTable();
}
