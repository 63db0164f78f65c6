// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column whose model values (V) are stored as T through the table's type converter.
 */
public class TypeConvertedProperty<T, V> extends Property<V> {

    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    public final boolean convertToDB;
    public final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, NameAlias nameAlias, boolean convertToDB, TypeConverterGetter getter) {
        super(table, nameAlias);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter) {
        this(table, NameAlias.builder(columnName).build(), convertToDB, getter);
    }

    @Override
    protected Operator<V> getCondition() {
        return Operator.op(getNameAlias(), getter.getTypeConverter(getTable()), convertToDB);
    }

    @Override
    public TypeConvertedProperty<T, V> withTable(NameAlias tableNameAlias) {
        return new TypeConvertedProperty<>(getTable(), withTableAlias(tableNameAlias), convertToDB, getter);
    }
}
