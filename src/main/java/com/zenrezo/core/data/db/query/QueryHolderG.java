/*
 * Declares only a public static field typed as this class, nothing more.
 */
package com.zenrezo.core.data.db.query;

public class QueryHolderG {
    public static QueryHolderG instance;
}
