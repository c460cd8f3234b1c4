// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: the open database.
package com.raizlabs.android.dbflow.structure.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface DatabaseWrapper {
    void execSQL(String sql);

    void execSQL(String sql, Object[] args);

    Cursor rawQuery(String sql, String[] args);

    DatabaseStatement compileStatement(String sql);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();
}
