// Stand-in for the repackaged ORMLite Android connection (not served): a connection on one database.
package com.alibaba.j256.ormlite.android;

import com.alibaba.j256.ormlite.support.DatabaseConnection;
import com.alibaba.mpaasdb.MPSQLiteDatabase;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.concurrent.atomic.AtomicInteger;

public class AndroidDatabaseConnection implements DatabaseConnection {
    private final MPSQLiteDatabase database;
    private final boolean readWrite;
    private final boolean cancelQueriesEnabled;

    public AndroidDatabaseConnection(MPSQLiteDatabase database, boolean readWrite) {
        this(database, readWrite, false);
    }

    public AndroidDatabaseConnection(MPSQLiteDatabase database, boolean readWrite, boolean cancelQueriesEnabled) {
        this.database = database;
        this.readWrite = readWrite;
        this.cancelQueriesEnabled = cancelQueriesEnabled;
    }

    @Override
    public MPSQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public boolean isReadWrite() {
        return readWrite;
    }

    @Override
    public Savepoint setSavePoint(String name) throws SQLException {
        try {
            database.beginTransaction();
        } catch (RuntimeException e) {
            throw new SQLException("can't begin a transaction", e);
        }
        return new TransactionSavepoint(name);
    }

    @Override
    public void commit(Savepoint savePoint) throws SQLException {
        try {
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (RuntimeException e) {
            throw new SQLException("can't commit " + savePoint, e);
        }
    }

    @Override
    public void rollback(Savepoint savePoint) throws SQLException {
        try {
            database.endTransaction();
        } catch (RuntimeException e) {
            throw new SQLException("can't roll back " + savePoint, e);
        }
    }

    public boolean isCancelQueriesEnabled() {
        return cancelQueriesEnabled;
    }

    private static class TransactionSavepoint implements Savepoint {
        private static final AtomicInteger nextId = new AtomicInteger(1);
        private final int id = nextId.getAndIncrement();
        private final String name;

        TransactionSavepoint(String name) {
            this.name = name;
        }

        @Override
        public int getSavepointId() {
            return id;
        }

        @Override
        public String getSavepointName() {
            return name == null ? "ORMLITE" + id : name;
        }

        @Override
        public String toString() {
            return getSavepointName();
        }
    }
}
