// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator, Query {
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();
    private boolean useParenthesis = true;
    private boolean allCommaSeparated;

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public static OperatorGroup clause(SQLOperator... conditions) {
        return new OperatorGroup().andAll(conditions);
    }

    public static OperatorGroup nonGroupingClause() {
        return new OperatorGroup().setUseParenthesis(false);
    }

    public static OperatorGroup nonGroupingClause(SQLOperator... conditions) {
        return nonGroupingClause().andAll(conditions);
    }

    public OperatorGroup setUseParenthesis(boolean useParenthesis) {
        this.useParenthesis = useParenthesis;
        return this;
    }

    public OperatorGroup setAllCommaSeparated(boolean allCommaSeparated) {
        this.allCommaSeparated = allCommaSeparated;
        return this;
    }

    private OperatorGroup operator(String separator, SQLOperator condition) {
        if (condition != null) {
            conditions.add(condition);
            separators.add(separator);
        }
        return this;
    }

    public OperatorGroup or(SQLOperator condition) {
        return operator("OR", condition);
    }

    public OperatorGroup and(SQLOperator condition) {
        return operator("AND", condition);
    }

    public OperatorGroup andAll(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            and(condition);
        }
        return this;
    }

    public OperatorGroup orAll(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            or(condition);
        }
        return this;
    }

    public int size() {
        return conditions.size();
    }

    private boolean isEmpty(SQLOperator condition) {
        return condition instanceof OperatorGroup && ((OperatorGroup) condition).isEmpty();
    }

    boolean isEmpty() {
        for (SQLOperator condition : conditions) {
            if (!isEmpty(condition)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        if (isEmpty()) {
            return;
        }
        if (useParenthesis) {
            queryBuilder.append("(");
        }
        boolean first = true;
        for (int i = 0; i < conditions.size(); i++) {
            SQLOperator condition = conditions.get(i);
            if (isEmpty(condition)) {
                continue;
            }
            if (!first) {
                queryBuilder.append(allCommaSeparated ? "," : " " + separators.get(i) + " ");
            }
            condition.appendConditionToQuery(queryBuilder);
            first = false;
        }
        if (useParenthesis) {
            queryBuilder.append(")");
        }
    }

    @Override
    public String getQuery() {
        QueryBuilder queryBuilder = new QueryBuilder();
        appendConditionToQuery(queryBuilder);
        return queryBuilder.getQuery();
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
