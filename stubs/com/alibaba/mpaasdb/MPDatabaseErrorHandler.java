// Stand-in for the mPaaS database error handler type (not served): what is told when a database file
// is found corrupt.
package com.alibaba.mpaasdb;

public interface MPDatabaseErrorHandler {
    void onCorruption(MPSQLiteDatabase db);

    /** The engine's own handler object. */
    Object getReal();
}
