package com.zenrezo.core.data.db.query;

/**
 * Common type of the query singletons handed to the user and visit-list sources.
 */
public class QueryHolder {
}
