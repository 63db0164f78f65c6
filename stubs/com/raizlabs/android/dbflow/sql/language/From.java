// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class From<TModel> extends BaseTransformable<TModel> {
    private final Query queryBase;
    private NameAlias tableAlias;
    private final List<Join> joins = new ArrayList<>();

    public From(Query queryBase, Class<TModel> table) {
        super(table);
        this.queryBase = queryBase;
    }

    private NameAlias getTableAlias() {
        if (tableAlias == null) {
            tableAlias = NameAlias.builder(FlowManager.getTableName(getTable())).build();
        }
        return tableAlias;
    }

    public From<TModel> as(String alias) {
        tableAlias = getTableAlias().newBuilder().as(alias).build();
        return this;
    }

    public <TJoin> Join<TJoin, TModel> join(Class<TJoin> table, Join.JoinType joinType) {
        Join<TJoin, TModel> join = new Join<>(this, table, joinType);
        joins.add(join);
        return join;
    }

    public <TJoin> Join<TJoin, TModel> innerJoin(Class<TJoin> table) {
        return join(table, Join.JoinType.INNER);
    }

    public <TJoin> Join<TJoin, TModel> leftOuterJoin(Class<TJoin> table) {
        return join(table, Join.JoinType.LEFT_OUTER);
    }

    @Override
    public BaseModel.Action getPrimaryAction() {
        return queryBase instanceof Delete ? BaseModel.Action.DELETE : BaseModel.Action.CHANGE;
    }

    @Override
    boolean isCountQuery() {
        return queryBase instanceof Select && ((Select) queryBase).isCount();
    }

    @Override
    void appendTo(QueryBuilder queryBuilder) {
        queryBuilder.append(queryBase.getQuery()).append("FROM ").append(getTableAlias().getQuery());
        for (Join join : joins) {
            join.appendTo(queryBuilder);
        }
    }
}
