// Stand-in for the repackaged ORMLite DAO (not served): one table's rows on the connection source's
// database, read and written through the class's TableInfo with parameterised statements.
package com.alibaba.j256.ormlite.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alibaba.j256.ormlite.stmt.PreparedQuery;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.alibaba.j256.ormlite.stmt.UpdateBuilder;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.support.DatabaseConnection;
import com.alibaba.j256.ormlite.table.TableInfo;
import com.alibaba.mpaasdb.MPSQLiteDatabase;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class BaseDaoImpl<T, ID> implements Dao<T, ID> {
    private final ConnectionSource connectionSource;
    private final TableInfo<T> tableInfo;
    private final ThreadLocal<DatabaseConnection> threadConnection = new ThreadLocal<>();

    public BaseDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        this.connectionSource = connectionSource;
        this.tableInfo = new TableInfo<>(dataClass);
    }

    public TableInfo<T> getTableInfo() {
        return tableInfo;
    }

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    @Override
    public String getTableName() {
        return tableInfo.getTableName();
    }

    /** The database of this thread's kept connection, else of a new one. */
    public MPSQLiteDatabase database() throws SQLException {
        DatabaseConnection connection = threadConnection.get();
        if (connection == null) {
            connection = connectionSource.getReadWriteConnection(getTableName());
        }
        return connection.getDatabase();
    }

    @Override
    public List<T> queryForAll() throws SQLException {
        return queryRaw(null, null, null);
    }

    @Override
    public List<T> query(PreparedQuery<T> preparedQuery) throws SQLException {
        return queryRaw(preparedQuery.getWhereClause(), preparedQuery.getArguments(), preparedQuery.getLimit());
    }

    @Override
    public T queryForFirst(PreparedQuery<T> preparedQuery) throws SQLException {
        List<T> rows = queryRaw(preparedQuery.getWhereClause(), preparedQuery.getArguments(), 1L);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public T queryForId(ID id) throws SQLException {
        TableInfo.FieldType idField = requireId();
        List<T> rows = queryRaw('`' + idField.columnName + "` = ?", new String[]{TableInfo.toArgument(id)}, 1L);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<T> queryRaw(String where, String[] args, Long limit) throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT * FROM `").append(getTableName()).append('`');
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit.longValue());
        }
        List<T> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database().rawQuery(sql.toString(), args);
            while (cursor.moveToNext()) {
                rows.add(tableInfo.fromCursor(cursor));
            }
        } catch (RuntimeException e) {
            throw new SQLException("query failed: " + sql, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    @Override
    public QueryBuilder<T, ID> queryBuilder() {
        return new QueryBuilder<>(this);
    }

    @Override
    public DeleteBuilder<T, ID> deleteBuilder() {
        return new DeleteBuilder<>(this);
    }

    @Override
    public UpdateBuilder<T, ID> updateBuilder() {
        return new UpdateBuilder<>(this);
    }

    @Override
    public int create(T data) throws SQLException {
        if (data == null) {
            return 0;
        }
        ContentValues values = tableInfo.toContentValues(data, true);
        long rowId;
        try {
            rowId = database().insert(getTableName(), null, values);
        } catch (RuntimeException e) {
            throw new SQLException("insert into " + getTableName() + " failed", e);
        }
        if (rowId == -1) {
            throw new SQLException("insert into " + getTableName() + " failed");
        }
        TableInfo.FieldType idField = tableInfo.getIdField();
        if (idField != null && idField.generatedId && TableInfo.isUnset(idField.getValue(data))) {
            setId(idField, data, rowId);
        }
        return 1;
    }

    private static void setId(TableInfo.FieldType idField, Object data, long rowId) throws SQLException {
        Class<?> type = idField.field.getType();
        try {
            if (type == long.class || type == Long.class) {
                idField.field.set(data, rowId);
            } else if (type == int.class || type == Integer.class) {
                idField.field.set(data, (int) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new SQLException("can't set the generated id", e);
        }
    }

    @Override
    public int update(T data) throws SQLException {
        TableInfo.FieldType idField = requireId();
        Object id = idField.getValue(data);
        try {
            return database().update(getTableName(), tableInfo.toContentValues(data, false),
                    '`' + idField.columnName + "` = ?", new String[]{TableInfo.toArgument(id)});
        } catch (RuntimeException e) {
            throw new SQLException("update of " + getTableName() + " failed", e);
        }
    }

    @Override
    public int delete(T data) throws SQLException {
        if (data == null) {
            return 0;
        }
        TableInfo.FieldType idField = requireId();
        return deleteWhere('`' + idField.columnName + "` = ?", new String[]{TableInfo.toArgument(idField.getValue(data))});
    }

    @Override
    public int delete(Collection<T> datas) throws SQLException {
        int count = 0;
        if (datas != null) {
            for (T data : datas) {
                count += delete(data);
            }
        }
        return count;
    }

    /** Deletes the rows the clause finds (every row for a null clause). */
    public int deleteWhere(String where, String[] args) throws SQLException {
        try {
            return database().delete(getTableName(), where, args);
        } catch (RuntimeException e) {
            throw new SQLException("delete from " + getTableName() + " failed", e);
        }
    }

    /** Sets the columns of the rows the clause finds. */
    public int updateWhere(ContentValues values, String where, String[] args) throws SQLException {
        try {
            return database().update(getTableName(), values, where, args);
        } catch (RuntimeException e) {
            throw new SQLException("update of " + getTableName() + " failed", e);
        }
    }

    @Override
    public CreateOrUpdateStatus createOrUpdate(T data) throws SQLException {
        if (data == null) {
            return new CreateOrUpdateStatus(false, false, 0);
        }
        TableInfo.FieldType idField = tableInfo.getIdField();
        Object id = idField == null ? null : idField.getValue(data);
        if (idField != null && !TableInfo.isUnset(id) && exists(idField, id)) {
            return new CreateOrUpdateStatus(false, true, update(data));
        }
        return new CreateOrUpdateStatus(true, false, create(data));
    }

    private boolean exists(TableInfo.FieldType idField, Object id) throws SQLException {
        Cursor cursor = null;
        try {
            cursor = database().rawQuery("SELECT 1 FROM `" + getTableName() + "` WHERE `" + idField.columnName + "` = ? LIMIT 1",
                    new String[]{TableInfo.toArgument(id)});
            return cursor.moveToFirst();
        } catch (RuntimeException e) {
            throw new SQLException("query of " + getTableName() + " failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private TableInfo.FieldType requireId() throws SQLException {
        TableInfo.FieldType idField = tableInfo.getIdField();
        if (idField == null) {
            throw new SQLException(getTableName() + " has no id column");
        }
        return idField;
    }

    @Override
    public <CT> CT callBatchTasks(Callable<CT> callable) throws Exception {
        boolean own = threadConnection.get() == null;
        DatabaseConnection connection = own ? startThreadConnection() : threadConnection.get();
        try {
            Savepoint savePoint = connection.setSavePoint(null);
            boolean done = false;
            try {
                CT result = callable.call();
                done = true;
                connection.commit(savePoint);
                return result;
            } finally {
                if (!done) {
                    connection.rollback(savePoint);
                }
            }
        } finally {
            if (own) {
                endThreadConnection(connection);
            }
        }
    }

    @Override
    public DatabaseConnection startThreadConnection() throws SQLException {
        DatabaseConnection connection = connectionSource.getReadWriteConnection(getTableName());
        threadConnection.set(connection);
        return connection;
    }

    @Override
    public void endThreadConnection(DatabaseConnection connection) {
        if (threadConnection.get() == connection) {
            threadConnection.remove();
        }
        connectionSource.releaseConnection(connection);
    }
}
