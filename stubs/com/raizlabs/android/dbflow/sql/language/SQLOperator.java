// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public interface SQLOperator {
    /**
     * Writes the condition; its values go to the builder as bound arguments.
     */
    void appendConditionToQuery(QueryBuilder queryBuilder);
}
