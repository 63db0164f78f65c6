// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {
    long executeUpdateDelete();

    void execute();

    void close();

    long simpleQueryForLong();

    long executeInsert();

    void bindString(int index, String s);

    void bindStringOrNull(int index, String s);

    void bindNull(int index);

    void bindLong(int index, long aLong);

    void bindNumber(int index, Number number);

    void bindNumberOrNull(int index, Number number);

    void bindDouble(int index, double aDouble);

    void bindDoubleOrNull(int index, Double aDouble);

    void bindFloatOrNull(int index, Float aFloat);

    void bindBlob(int index, byte[] bytes);
}
