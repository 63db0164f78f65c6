package com.zenrezo.core.data.db.query;

/**
 * Process-wide query object of the local user data.
 */
public class LocalUserQuery extends QueryHolder {
    public static LocalUserQuery instance;
}
