// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: a compiled statement with bound values.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {
    void bindString(int index, String value);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindNull(int index);

    /** Row id of the inserted row, -1 on failure. */
    long executeInsert();

    void close();
}
