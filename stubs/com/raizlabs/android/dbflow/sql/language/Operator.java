// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Operator<T> implements SQLOperator {
    public final NameAlias nameAlias;
    public final TypeConverter typeConverter;
    public final boolean convertToDB;
    String operation = "";
    Object value;
    boolean valueSet;

    Operator(NameAlias nameAlias, TypeConverter typeConverter, boolean convertToDB) {
        this.nameAlias = nameAlias;
        this.typeConverter = typeConverter;
        this.convertToDB = convertToDB;
    }

    public static <T> Operator<T> op(NameAlias column) {
        return new Operator<>(column, null, false);
    }

    public static <T> Operator<T> op(NameAlias alias, TypeConverter typeConverter, boolean convertToDB) {
        return new Operator<>(alias, typeConverter, convertToDB);
    }

    public String columnName() {
        return nameAlias.fullName();
    }

    public String operation() {
        return operation;
    }

    public Object value() {
        return value;
    }

    private Operator<T> assign(String operation, Object value) {
        this.operation = operation;
        this.value = value;
        this.valueSet = true;
        return this;
    }

    public Operator<T> is(T value) {
        return assign("=", value);
    }

    public Operator<T> eq(T value) {
        return assign("=", value);
    }

    public Operator<T> isNot(T value) {
        return assign("!=", value);
    }

    public Operator<T> notEq(T value) {
        return assign("!=", value);
    }

    public Operator<T> greaterThan(T value) {
        return assign(">", value);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return assign(">=", value);
    }

    public Operator<T> lessThan(T value) {
        return assign("<", value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return assign("<=", value);
    }

    public Operator<T> like(String value) {
        return assign(" LIKE ", value);
    }

    public Operator<T> notLike(String value) {
        return assign(" NOT LIKE ", value);
    }

    public Operator<T> is(IConditional conditional) {
        return assign("=", conditional);
    }

    public Operator<T> eq(IConditional conditional) {
        return assign("=", conditional);
    }

    public Operator<T> isNot(IConditional conditional) {
        return assign("!=", conditional);
    }

    public Operator<T> notEq(IConditional conditional) {
        return assign("!=", conditional);
    }

    public Operator<T> greaterThan(IConditional conditional) {
        return assign(">", conditional);
    }

    public Operator<T> greaterThanOrEq(IConditional conditional) {
        return assign(">=", conditional);
    }

    public Operator<T> lessThan(IConditional conditional) {
        return assign("<", conditional);
    }

    public Operator<T> lessThanOrEq(IConditional conditional) {
        return assign("<=", conditional);
    }

    public Operator<T> isNull() {
        operation = " IS NULL";
        valueSet = false;
        return this;
    }

    public Operator<T> isNotNull() {
        operation = " IS NOT NULL";
        valueSet = false;
        return this;
    }

    @SafeVarargs
    public final In<T> in(T firstArgument, T... arguments) {
        return new In<>(this, true, withFirst(firstArgument, arguments));
    }

    @SafeVarargs
    public final In<T> notIn(T firstArgument, T... arguments) {
        return new In<>(this, false, withFirst(firstArgument, arguments));
    }

    public In<T> in(Collection<T> values) {
        return new In<>(this, true, new ArrayList<Object>(values));
    }

    public In<T> notIn(Collection<T> values) {
        return new In<>(this, false, new ArrayList<Object>(values));
    }

    public In<T> in(BaseModelQueriable firstBaseModelQueriable, BaseModelQueriable... baseModelQueriables) {
        return new In<>(this, true, withFirst(firstBaseModelQueriable, baseModelQueriables));
    }

    public In<T> notIn(BaseModelQueriable firstBaseModelQueriable, BaseModelQueriable... baseModelQueriables) {
        return new In<>(this, false, withFirst(firstBaseModelQueriable, baseModelQueriables));
    }

    private static List<Object> withFirst(Object first, Object[] rest) {
        List<Object> values = new ArrayList<>();
        values.add(first);
        if (rest != null) {
            values.addAll(Arrays.asList(rest));
        }
        return values;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        queryBuilder.append(columnName()).append(operation);
        if (valueSet) {
            appendValue(queryBuilder, value);
        }
    }

    /**
     * Column references are written into the SQL; every other value is bound.
     */
    void appendValue(QueryBuilder queryBuilder, Object value) {
        if (value instanceof IConditional) {
            queryBuilder.append(((IConditional) value).getNameAlias().fullName());
        } else {
            queryBuilder.appendArg(convertValue(value));
        }
    }

    @SuppressWarnings("unchecked")
    Object convertValue(Object value) {
        if (value == null) {
            return null;
        }
        if (typeConverter != null && convertToDB) {
            value = typeConverter.getDBValue(value);
        } else {
            TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
            if (converter != null) {
                value = converter.getDBValue(value);
            }
        }
        return toDatabaseValue(value);
    }

    static Object toDatabaseValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        } else if (value instanceof Date) {
            return ((Date) value).getTime();
        } else if (value instanceof Calendar) {
            return ((Calendar) value).getTimeInMillis();
        } else if (value instanceof Enum) {
            return ((Enum) value).name();
        } else if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    public static class In<T> extends Operator<T> {
        public final List<Object> inArguments;

        In(Operator<T> operator, boolean isIn, List<Object> arguments) {
            super(operator.nameAlias, operator.typeConverter, operator.convertToDB);
            operation = isIn ? " IN " : " NOT IN ";
            inArguments = arguments;
        }

        public In<T> and(T argument) {
            inArguments.add(argument);
            return this;
        }

        @Override
        public void appendConditionToQuery(QueryBuilder queryBuilder) {
            queryBuilder.append(columnName()).append(operation).append("(");
            for (int i = 0; i < inArguments.size(); i++) {
                if (i > 0) {
                    queryBuilder.append(",");
                }
                Object argument = inArguments.get(i);
                if (argument instanceof BaseQueriable) {
                    ((BaseQueriable) argument).appendTo(queryBuilder);
                } else {
                    appendValue(queryBuilder, argument);
                }
            }
            queryBuilder.append(")");
        }
    }
}
