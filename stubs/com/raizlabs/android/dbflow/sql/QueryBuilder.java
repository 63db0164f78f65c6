// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder implements Query {
    private static final char QUOTE = '`';

    public final StringBuilder query = new StringBuilder();
    public final List<Object> args = new ArrayList<>();

    public QueryBuilder() {
    }

    public QueryBuilder(Object object) {
        append(object);
    }

    public QueryBuilder append(Object object) {
        query.append(object);
        return this;
    }

    public QueryBuilder appendSpace() {
        return append(" ");
    }

    public QueryBuilder appendQuotedIfNeeded(String name) {
        return append(quoteIfNeeded(name));
    }

    public QueryBuilder appendSQLiteType(SQLiteType type) {
        return append(type.name());
    }

    /**
     * Writes a placeholder and keeps the value, to be bound when the statement runs.
     */
    public QueryBuilder appendArg(Object value) {
        query.append('?');
        args.add(value);
        return this;
    }

    public List<Object> getArgs() {
        return args;
    }

    @Override
    public String getQuery() {
        return query.toString();
    }

    @Override
    public String toString() {
        return getQuery();
    }

    public static String quote(String name) {
        return QUOTE + name.replace(".", "`.`") + QUOTE;
    }

    public static boolean isQuoted(String name) {
        return name.length() > 1 && name.charAt(0) == QUOTE && name.charAt(name.length() - 1) == QUOTE;
    }

    public static String quoteIfNeeded(String name) {
        if (name != null && !isQuoted(name)) {
            return quote(name);
        }
        return name;
    }

    public static String stripQuotes(String name) {
        if (name != null && isQuoted(name)) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }
}
