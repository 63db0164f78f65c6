// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Set<TModel> extends BaseTransformable<TModel> {
    private final Query update;
    private final OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause().setAllCommaSeparated(true);

    public Set(Query update, Class<TModel> table) {
        super(table);
        this.update = update;
    }

    public Set<TModel> conditions(SQLOperator... conditions) {
        operatorGroup.andAll(conditions);
        return this;
    }

    @Override
    public BaseModel.Action getPrimaryAction() {
        return BaseModel.Action.UPDATE;
    }

    @Override
    void appendTo(QueryBuilder queryBuilder) {
        queryBuilder.append(update.getQuery()).append(" SET ");
        operatorGroup.appendConditionToQuery(queryBuilder);
    }
}
