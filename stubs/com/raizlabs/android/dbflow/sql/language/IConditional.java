// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

/**
 * A column (or expression) that may stand on the right side of an operator.
 */
public interface IConditional extends Query {
    NameAlias getNameAlias();
}
