package com.zenrezo.core.data.db.query;

/**
 * Process-wide query object of the visit list.
 */
public class VisitListQuery extends QueryHolder {
    public static VisitListQuery instance;
}
