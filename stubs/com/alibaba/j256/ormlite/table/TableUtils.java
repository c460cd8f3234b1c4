// Stand-in for the repackaged ORMLite table tools (not served): creates and drops a persisted class's
// table (with its indexes) on the connection source's database.
package com.alibaba.j256.ormlite.table;

import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.mpaasdb.MPSQLiteDatabase;

import java.sql.SQLException;

public class TableUtils {
    public static <T> int createTable(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        return create(connectionSource, dataClass, false);
    }

    public static <T> int createTableIfNotExists(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        return create(connectionSource, dataClass, true);
    }

    private static <T> int create(ConnectionSource connectionSource, Class<T> dataClass, boolean ifNotExists) throws SQLException {
        TableInfo<T> tableInfo = new TableInfo<>(dataClass);
        MPSQLiteDatabase db = connectionSource.getReadWriteConnection(tableInfo.getTableName()).getDatabase();
        try {
            db.execSQL(tableInfo.createTableSql(ifNotExists));
            for (String sql : tableInfo.createIndexSqls(ifNotExists)) {
                db.execSQL(sql);
            }
        } catch (RuntimeException e) {
            throw new SQLException("can't create table " + tableInfo.getTableName(), e);
        }
        return 1;
    }

    public static <T> int dropTable(ConnectionSource connectionSource, Class<T> dataClass, boolean ignoreErrors) throws SQLException {
        TableInfo<T> tableInfo = new TableInfo<>(dataClass);
        try {
            connectionSource.getReadWriteConnection(tableInfo.getTableName()).getDatabase()
                    .execSQL("DROP TABLE " + (ignoreErrors ? "IF EXISTS " : "") + '`' + tableInfo.getTableName() + '`');
        } catch (RuntimeException e) {
            throw new SQLException("can't drop table " + tableInfo.getTableName(), e);
        }
        return 1;
    }
}
