// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {
    public final Cursor cursor;

    private FlowCursor(Cursor cursor) {
        super(cursor);
        this.cursor = cursor;
    }

    public static FlowCursor from(Cursor cursor) {
        if (cursor instanceof FlowCursor) {
            return (FlowCursor) cursor;
        }
        return new FlowCursor(cursor);
    }

    public Cursor getWrappedCursor() {
        return cursor;
    }

    private boolean has(int index) {
        return index != -1 && !isNull(index);
    }

    public String getStringOrDefault(int index, String defValue) {
        return has(index) ? getString(index) : defValue;
    }

    public String getStringOrDefault(String columnName, String defValue) {
        return getStringOrDefault(getColumnIndex(columnName), defValue);
    }

    public String getStringOrDefault(int index) {
        return getStringOrDefault(index, null);
    }

    public String getStringOrDefault(String columnName) {
        return getStringOrDefault(getColumnIndex(columnName), null);
    }

    public int getIntOrDefault(int index, int defValue) {
        return has(index) ? getInt(index) : defValue;
    }

    public int getIntOrDefault(String columnName, int defValue) {
        return getIntOrDefault(getColumnIndex(columnName), defValue);
    }

    public int getIntOrDefault(int index) {
        return getIntOrDefault(index, 0);
    }

    public int getIntOrDefault(String columnName) {
        return getIntOrDefault(getColumnIndex(columnName), 0);
    }

    public long getLongOrDefault(int index, long defValue) {
        return has(index) ? getLong(index) : defValue;
    }

    public long getLongOrDefault(String columnName, long defValue) {
        return getLongOrDefault(getColumnIndex(columnName), defValue);
    }

    public long getLongOrDefault(int index) {
        return getLongOrDefault(index, 0L);
    }

    public long getLongOrDefault(String columnName) {
        return getLongOrDefault(getColumnIndex(columnName), 0L);
    }

    public float getFloatOrDefault(int index, float defValue) {
        return has(index) ? getFloat(index) : defValue;
    }

    public float getFloatOrDefault(String columnName, float defValue) {
        return getFloatOrDefault(getColumnIndex(columnName), defValue);
    }

    public float getFloatOrDefault(int index) {
        return getFloatOrDefault(index, 0f);
    }

    public float getFloatOrDefault(String columnName) {
        return getFloatOrDefault(getColumnIndex(columnName), 0f);
    }

    public double getDoubleOrDefault(int index, double defValue) {
        return has(index) ? getDouble(index) : defValue;
    }

    public double getDoubleOrDefault(String columnName, double defValue) {
        return getDoubleOrDefault(getColumnIndex(columnName), defValue);
    }

    public double getDoubleOrDefault(int index) {
        return getDoubleOrDefault(index, 0d);
    }

    public double getDoubleOrDefault(String columnName) {
        return getDoubleOrDefault(getColumnIndex(columnName), 0d);
    }

    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }

    public boolean getBooleanOrDefault(int index, boolean defValue) {
        return has(index) ? getBoolean(index) : defValue;
    }

    public boolean getBooleanOrDefault(String columnName, boolean defValue) {
        return getBooleanOrDefault(getColumnIndex(columnName), defValue);
    }

    public boolean getBooleanOrDefault(int index) {
        return getBooleanOrDefault(index, false);
    }

    public boolean getBooleanOrDefault(String columnName) {
        return getBooleanOrDefault(getColumnIndex(columnName), false);
    }
}
