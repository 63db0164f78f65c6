// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class NameAlias implements Query {
    private final String name;
    private final String aliasName;
    private final String tableName;
    private final String keyword;
    private final boolean shouldAddIdentifierToQuery;

    private NameAlias(Builder builder) {
        name = builder.shouldAddIdentifierToQuery ? QueryBuilder.stripQuotes(builder.name) : builder.name;
        aliasName = QueryBuilder.stripQuotes(builder.aliasName);
        tableName = QueryBuilder.stripQuotes(builder.tableName);
        keyword = builder.keyword;
        shouldAddIdentifierToQuery = builder.shouldAddIdentifierToQuery;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public static Builder rawBuilder(String name) {
        return new Builder(name).shouldAddIdentifierToName(false);
    }

    public static NameAlias of(String name) {
        return builder(name).build();
    }

    public static NameAlias of(String name, String aliasName) {
        return builder(name).as(aliasName).build();
    }

    public String name() {
        return shouldAddIdentifierToQuery ? QueryBuilder.quoteIfNeeded(name) : name;
    }

    public String nameRaw() {
        return name;
    }

    public String aliasName() {
        return aliasName != null ? QueryBuilder.quoteIfNeeded(aliasName) : null;
    }

    public String aliasNameRaw() {
        return aliasName;
    }

    public String tableName() {
        return tableName != null ? QueryBuilder.quoteIfNeeded(tableName) : null;
    }

    public String keyword() {
        return keyword;
    }

    /**
     * The column as used in conditions and orderings: `table`.`name`, without keyword or alias.
     */
    public String fullName() {
        return (tableName != null ? tableName() + "." : "") + name();
    }

    /**
     * The name a result column is known by: its alias if it has one, else its full name.
     */
    public String getNameAsKey() {
        return aliasName != null ? aliasName() : fullName();
    }

    @Override
    public String getQuery() {
        String query = (keyword != null ? keyword + " " : "") + fullName();
        return aliasName != null ? query + " AS " + aliasName() : query;
    }

    @Override
    public String toString() {
        return getQuery();
    }

    public Builder newBuilder() {
        Builder builder = new Builder(name).shouldAddIdentifierToName(shouldAddIdentifierToQuery);
        builder.aliasName = aliasName;
        builder.tableName = tableName;
        builder.keyword = keyword;
        return builder;
    }

    public static class Builder {
        private final String name;
        private String aliasName;
        private String tableName;
        private String keyword;
        private boolean shouldAddIdentifierToQuery = true;

        public Builder(String name) {
            this.name = name;
        }

        public Builder as(String aliasName) {
            this.aliasName = aliasName;
            return this;
        }

        public Builder withTable(String tableName) {
            this.tableName = tableName;
            return this;
        }

        public Builder keyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder distinct() {
            return keyword("DISTINCT");
        }

        public Builder shouldAddIdentifierToName(boolean shouldAddIdentifierToName) {
            this.shouldAddIdentifierToQuery = shouldAddIdentifierToName;
            return this;
        }

        public NameAlias build() {
            return new NameAlias(this);
        }
    }
}
