// Stand-in for the repackaged ORMLite connection source type (not served): hands out the connection a
// DAO works on; while the database is being created or upgraded, the connection of that database is
// the "special" one.
package com.alibaba.j256.ormlite.support;

import java.sql.SQLException;

public interface ConnectionSource {
    DatabaseConnection getReadOnlyConnection(String tableName) throws SQLException;

    DatabaseConnection getReadWriteConnection(String tableName) throws SQLException;

    void releaseConnection(DatabaseConnection connection);

    DatabaseConnection getSpecialConnection();

    boolean saveSpecialConnection(DatabaseConnection connection) throws SQLException;

    void clearSpecialConnection(DatabaseConnection connection);

    void close();

    boolean isOpen();
}
