/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.zenrezo.core.data.db.query;

public class QueryPlaceholder {
}
