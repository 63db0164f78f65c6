// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class AndroidDatabase implements DatabaseWrapper {
    public final SQLiteDatabase database;

    public AndroidDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public static AndroidDatabase from(SQLiteDatabase database) {
        return new AndroidDatabase(database);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public void execSQL(String query) {
        database.execSQL(query);
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public int getVersion() {
        return database.getVersion();
    }

    @Override
    public DatabaseStatement compileStatement(String rawQuery) {
        return AndroidDatabaseStatement.from(database.compileStatement(rawQuery));
    }

    @Override
    public FlowCursor rawQuery(String query, String[] selectionArgs) {
        return FlowCursor.from(database.rawQuery(query, selectionArgs));
    }

    @Override
    public FlowCursor rawQueryWithArgs(String query, final Object[] bindArgs) {
        return FlowCursor.from(database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery sqLiteQuery) {
                if (bindArgs != null) {
                    for (int i = 0; i < bindArgs.length; i++) {
                        Object arg = bindArgs[i];
                        int index = i + 1;
                        if (arg == null) {
                            sqLiteQuery.bindNull(index);
                        } else if (arg instanceof Double || arg instanceof Float) {
                            sqLiteQuery.bindDouble(index, ((Number) arg).doubleValue());
                        } else if (arg instanceof Number) {
                            sqLiteQuery.bindLong(index, ((Number) arg).longValue());
                        } else if (arg instanceof byte[]) {
                            sqLiteQuery.bindBlob(index, (byte[]) arg);
                        } else {
                            sqLiteQuery.bindString(index, arg.toString());
                        }
                    }
                }
                return new SQLiteCursor(driver, editTable, sqLiteQuery);
            }
        }, query, null, null));
    }
}
