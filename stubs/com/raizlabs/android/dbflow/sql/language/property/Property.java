// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.IConditional;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

public class Property<T> implements IProperty<Property<T>>, IConditional {
    public final Class<?> table;
    protected NameAlias nameAlias;

    public Property(Class<?> table, NameAlias nameAlias) {
        this.table = table;
        this.nameAlias = nameAlias;
    }

    public Property(Class<?> table, String columnName) {
        this(table, NameAlias.builder(columnName).build());
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    @Override
    public NameAlias getNameAlias() {
        return nameAlias;
    }

    @Override
    public String getQuery() {
        return nameAlias.getQuery();
    }

    @Override
    public String toString() {
        return getQuery();
    }

    protected Operator<T> getCondition() {
        return Operator.op(nameAlias);
    }

    @Override
    public Property<T> as(String aliasName) {
        return new Property<>(table, nameAlias.newBuilder().as(aliasName).build());
    }

    @Override
    public Property<T> distinct() {
        return new Property<>(table, nameAlias.newBuilder().distinct().build());
    }

    @Override
    public Property<T> withTable() {
        return withTable(NameAlias.builder(FlowManager.getTableName(table)).build());
    }

    @Override
    public Property<T> withTable(NameAlias tableNameAlias) {
        return new Property<>(table, withTableAlias(tableNameAlias));
    }

    protected NameAlias withTableAlias(NameAlias tableNameAlias) {
        String tableName = tableNameAlias.aliasNameRaw() != null ? tableNameAlias.aliasNameRaw() : tableNameAlias.nameRaw();
        return nameAlias.newBuilder().withTable(tableName).build();
    }

    public Operator<T> is(T value) {
        return getCondition().is(value);
    }

    public Operator<T> eq(T value) {
        return getCondition().eq(value);
    }

    public Operator<T> isNot(T value) {
        return getCondition().isNot(value);
    }

    public Operator<T> notEq(T value) {
        return getCondition().notEq(value);
    }

    public Operator<T> greaterThan(T value) {
        return getCondition().greaterThan(value);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return getCondition().greaterThanOrEq(value);
    }

    public Operator<T> lessThan(T value) {
        return getCondition().lessThan(value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return getCondition().lessThanOrEq(value);
    }

    public Operator<T> like(String value) {
        return getCondition().like(value);
    }

    public Operator<T> notLike(String value) {
        return getCondition().notLike(value);
    }

    public Operator<T> is(IConditional conditional) {
        return getCondition().is(conditional);
    }

    public Operator<T> eq(IConditional conditional) {
        return getCondition().eq(conditional);
    }

    public Operator<T> isNot(IConditional conditional) {
        return getCondition().isNot(conditional);
    }

    public Operator<T> notEq(IConditional conditional) {
        return getCondition().notEq(conditional);
    }

    public Operator<T> greaterThan(IConditional conditional) {
        return getCondition().greaterThan(conditional);
    }

    public Operator<T> greaterThanOrEq(IConditional conditional) {
        return getCondition().greaterThanOrEq(conditional);
    }

    public Operator<T> lessThan(IConditional conditional) {
        return getCondition().lessThan(conditional);
    }

    public Operator<T> lessThanOrEq(IConditional conditional) {
        return getCondition().lessThanOrEq(conditional);
    }

    public Operator<T> isNull() {
        return getCondition().isNull();
    }

    public Operator<T> isNotNull() {
        return getCondition().isNotNull();
    }

    @SafeVarargs
    public final Operator.In<T> in(T firstValue, T... values) {
        return getCondition().in(firstValue, values);
    }

    @SafeVarargs
    public final Operator.In<T> notIn(T firstValue, T... values) {
        return getCondition().notIn(firstValue, values);
    }

    public Operator.In<T> in(Collection<T> values) {
        return getCondition().in(values);
    }

    public Operator.In<T> notIn(Collection<T> values) {
        return getCondition().notIn(values);
    }

    public Operator.In<T> in(BaseModelQueriable firstBaseModelQueriable, BaseModelQueriable... baseModelQueriables) {
        return getCondition().in(firstBaseModelQueriable, baseModelQueriables);
    }

    public Operator.In<T> notIn(BaseModelQueriable firstBaseModelQueriable, BaseModelQueriable... baseModelQueriables) {
        return getCondition().notIn(firstBaseModelQueriable, baseModelQueriables);
    }
}
