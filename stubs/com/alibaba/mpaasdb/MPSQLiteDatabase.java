// Stand-in for the mPaaS database abstraction (not served): one open SQLite database, whichever
// engine (the platform's or the encrypting one) opened it.
package com.alibaba.mpaasdb;

import android.content.ContentValues;
import android.database.Cursor;

public interface MPSQLiteDatabase {
    /** The engine's cursor factory. */
    interface MPCursorFactory {
        Object getReal();
    }

    void execSQL(String sql);

    void execSQL(String sql, Object[] bindArgs);

    Cursor rawQuery(String sql, String[] selectionArgs);

    long insert(String table, String nullColumnHack, ContentValues values);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    int delete(String table, String whereClause, String[] whereArgs);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    boolean inTransaction();

    int getVersion();

    String getPath();

    boolean isOpen();

    void close();

    /** The engine's own database object. */
    Object getReal();
}
