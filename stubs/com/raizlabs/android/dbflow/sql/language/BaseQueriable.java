// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language;

import android.database.sqlite.SQLiteDoneException;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.List;

public abstract class BaseQueriable<TModel> implements Query {
    private final Class<TModel> table;

    protected BaseQueriable(Class<TModel> table) {
        this.table = table;
    }

    public Class<TModel> getTable() {
        return table;
    }

    /**
     * Writes the statement; its values go to the builder as bound arguments.
     */
    abstract void appendTo(QueryBuilder queryBuilder);

    public abstract BaseModel.Action getPrimaryAction();

    /**
     * True when the statement already selects COUNT(...), so its first column is the count.
     */
    boolean isCountQuery() {
        return false;
    }

    @Override
    public String getQuery() {
        QueryBuilder queryBuilder = new QueryBuilder();
        appendTo(queryBuilder);
        return queryBuilder.getQuery();
    }

    @Override
    public String toString() {
        return getQuery();
    }

    DatabaseWrapper getWritableDatabase() {
        return FlowManager.getWritableDatabaseForTable(table);
    }

    DatabaseStatement compile(DatabaseWrapper wrapper, String sql, List<Object> args) {
        DatabaseStatement statement = wrapper.compileStatement(sql);
        for (int i = 0; i < args.size(); i++) {
            Object arg = args.get(i);
            int index = i + 1;
            if (arg == null) {
                statement.bindNull(index);
            } else if (arg instanceof Double || arg instanceof Float) {
                statement.bindDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                statement.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof byte[]) {
                statement.bindBlob(index, (byte[]) arg);
            } else {
                statement.bindString(index, arg.toString());
            }
        }
        return statement;
    }

    public FlowCursor query() {
        return query(getWritableDatabase());
    }

    public FlowCursor query(DatabaseWrapper wrapper) {
        QueryBuilder queryBuilder = new QueryBuilder();
        appendTo(queryBuilder);
        return wrapper.rawQueryWithArgs(queryBuilder.getQuery(), queryBuilder.getArgs().toArray());
    }

    public long count() {
        return count(getWritableDatabase());
    }

    public long count(DatabaseWrapper wrapper) {
        QueryBuilder queryBuilder = new QueryBuilder();
        appendTo(queryBuilder);
        String sql = queryBuilder.getQuery();
        if (!isCountQuery()) {
            sql = "SELECT COUNT(*) FROM (" + sql + ")";
        }
        DatabaseStatement statement = compile(wrapper, sql, queryBuilder.getArgs());
        try {
            return statement.simpleQueryForLong();
        } catch (SQLiteDoneException e) {
            return 0;
        } finally {
            statement.close();
        }
    }

    public boolean hasData() {
        return count() > 0;
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    public long executeUpdateDelete() {
        return executeUpdateDelete(getWritableDatabase());
    }

    public long executeUpdateDelete(DatabaseWrapper wrapper) {
        QueryBuilder queryBuilder = new QueryBuilder();
        appendTo(queryBuilder);
        DatabaseStatement statement = compile(wrapper, queryBuilder.getQuery(), queryBuilder.getArgs());
        try {
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public void execute() {
        execute(getWritableDatabase());
    }

    public void execute(DatabaseWrapper wrapper) {
        if (getPrimaryAction() == BaseModel.Action.CHANGE) {
            query(wrapper).close();
        } else {
            executeUpdateDelete(wrapper);
        }
    }
}
