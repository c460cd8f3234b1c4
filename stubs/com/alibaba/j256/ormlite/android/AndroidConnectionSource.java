// Stand-in for the repackaged ORMLite Android connection source (not served): connections on the
// helper's writable (or readable) database, or on the special one saved while the helper creates or
// upgrades it.
package com.alibaba.j256.ormlite.android;

import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.support.DatabaseConnection;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;
import com.alibaba.mpaasdb.android.AndroidSQLiteDatabaseWrapper;

import java.sql.SQLException;

public class AndroidConnectionSource implements ConnectionSource {
    private final MPSQLiteOpenHelper helper;
    private final SQLiteOpenHelper platformHelper;
    private final ThreadLocal<DatabaseConnection> special = new ThreadLocal<>();
    private volatile boolean open = true;

    public AndroidConnectionSource(MPSQLiteOpenHelper helper) {
        this.helper = helper;
        this.platformHelper = null;
    }

    public AndroidConnectionSource(SQLiteOpenHelper helper) {
        this.helper = null;
        this.platformHelper = helper;
    }

    private MPSQLiteDatabase database(boolean writable) {
        if (helper != null) {
            return writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
        }
        return new AndroidSQLiteDatabaseWrapper(writable ? platformHelper.getWritableDatabase() : platformHelper.getReadableDatabase());
    }

    @Override
    public DatabaseConnection getReadOnlyConnection(String tableName) throws SQLException {
        return getReadWriteConnection(tableName);
    }

    @Override
    public DatabaseConnection getReadWriteConnection(String tableName) throws SQLException {
        DatabaseConnection connection = special.get();
        if (connection != null) {
            return connection;
        }
        if (!open) {
            throw new SQLException("connection source is closed");
        }
        try {
            return new AndroidDatabaseConnection(database(true), true);
        } catch (RuntimeException e) {
            throw new SQLException("can't open the database", e);
        }
    }

    @Override
    public void releaseConnection(DatabaseConnection connection) {
        // the helper keeps its database open for later connections
    }

    @Override
    public DatabaseConnection getSpecialConnection() {
        return special.get();
    }

    @Override
    public boolean saveSpecialConnection(DatabaseConnection connection) {
        boolean first = special.get() == null;
        special.set(connection);
        return first;
    }

    @Override
    public void clearSpecialConnection(DatabaseConnection connection) {
        if (special.get() == connection) {
            special.remove();
        }
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public boolean isOpen() {
        return open;
    }
}
