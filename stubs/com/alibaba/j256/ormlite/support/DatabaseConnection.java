// Stand-in for the repackaged ORMLite connection type (not served): one open database a DAO runs its
// statements on; a save point opens a transaction that commit keeps and rollback drops.
package com.alibaba.j256.ormlite.support;

import com.alibaba.mpaasdb.MPSQLiteDatabase;

import java.sql.SQLException;
import java.sql.Savepoint;

public interface DatabaseConnection {
    MPSQLiteDatabase getDatabase();

    boolean isReadWrite();

    Savepoint setSavePoint(String name) throws SQLException;

    void commit(Savepoint savePoint) throws SQLException;

    void rollback(Savepoint savePoint) throws SQLException;
}
