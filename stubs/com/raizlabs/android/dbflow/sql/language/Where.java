// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class Where<TModel> extends BaseModelQueriable<TModel> {
    private static final int VALUE_UNSET = -1;

    private final BaseTransformable<TModel> whereBase;
    private final OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause();
    private final List<NameAlias> groupByList = new ArrayList<>();
    private final List<String> orderByList = new ArrayList<>();
    private int limit = VALUE_UNSET;
    private int offset = VALUE_UNSET;

    public Where(BaseTransformable<TModel> whereBase, SQLOperator... conditions) {
        super(whereBase.getTable());
        this.whereBase = whereBase;
        operatorGroup.andAll(conditions);
    }

    public Where<TModel> and(SQLOperator condition) {
        operatorGroup.and(condition);
        return this;
    }

    public Where<TModel> or(SQLOperator condition) {
        operatorGroup.or(condition);
        return this;
    }

    public Where<TModel> andAll(SQLOperator... conditions) {
        operatorGroup.andAll(conditions);
        return this;
    }

    public Where<TModel> orAll(SQLOperator... conditions) {
        operatorGroup.orAll(conditions);
        return this;
    }

    public Where<TModel> groupBy(IProperty... properties) {
        for (IProperty property : properties) {
            groupByList.add(property.getNameAlias());
        }
        return this;
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        return orderBy(property.getNameAlias(), ascending);
    }

    public Where<TModel> orderBy(NameAlias nameAlias, boolean ascending) {
        orderByList.add(nameAlias.getNameAsKey() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<TModel> limit(int count) {
        this.limit = count;
        return this;
    }

    public Where<TModel> offset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    public BaseModel.Action getPrimaryAction() {
        return whereBase.getPrimaryAction();
    }

    @Override
    boolean isCountQuery() {
        return whereBase.isCountQuery();
    }

    @Override
    void appendTo(QueryBuilder queryBuilder) {
        whereBase.appendTo(queryBuilder);
        if (!operatorGroup.isEmpty()) {
            queryBuilder.append(" WHERE ");
            operatorGroup.appendConditionToQuery(queryBuilder);
        }
        if (!groupByList.isEmpty()) {
            queryBuilder.append(" GROUP BY ");
            for (int i = 0; i < groupByList.size(); i++) {
                queryBuilder.append(i > 0 ? "," : "").append(groupByList.get(i).fullName());
            }
        }
        if (!orderByList.isEmpty()) {
            queryBuilder.append(" ORDER BY ");
            for (int i = 0; i < orderByList.size(); i++) {
                queryBuilder.append(i > 0 ? "," : "").append(orderByList.get(i));
            }
        }
        if (limit != VALUE_UNSET || offset != VALUE_UNSET) {
            queryBuilder.append(" LIMIT ").appendArg((long) limit);
        }
        if (offset != VALUE_UNSET) {
            queryBuilder.append(" OFFSET ").appendArg((long) offset);
        }
    }
}
