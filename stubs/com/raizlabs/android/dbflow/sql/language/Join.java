// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class Join<TModel, TFromModel> implements Query {

    public enum JoinType {
        LEFT_OUTER("LEFT OUTER"),
        INNER("INNER"),
        CROSS("CROSS"),
        NATURAL("NATURAL");

        final String keyword;

        JoinType(String keyword) {
            this.keyword = keyword;
        }
    }

    private final From<TFromModel> from;
    private final Class<TModel> table;
    private final JoinType type;
    private NameAlias alias;
    private OperatorGroup onGroup;

    public Join(From<TFromModel> from, Class<TModel> table, JoinType joinType) {
        this.from = from;
        this.table = table;
        this.type = joinType;
        this.alias = NameAlias.builder(FlowManager.getTableName(table)).build();
    }

    public Class<TModel> getTable() {
        return table;
    }

    public Join<TModel, TFromModel> as(String alias) {
        this.alias = this.alias.newBuilder().as(alias).build();
        return this;
    }

    public From<TFromModel> on(SQLOperator... onConditions) {
        onGroup = OperatorGroup.nonGroupingClause().andAll(onConditions);
        return from;
    }

    void appendTo(QueryBuilder queryBuilder) {
        queryBuilder.append(" ").append(type.keyword).append(" JOIN ").append(alias.getQuery());
        if (onGroup != null && !onGroup.isEmpty()) {
            queryBuilder.append(" ON ");
            onGroup.appendConditionToQuery(queryBuilder);
        }
    }

    @Override
    public String getQuery() {
        QueryBuilder queryBuilder = new QueryBuilder();
        appendTo(queryBuilder);
        return queryBuilder.getQuery();
    }
}
