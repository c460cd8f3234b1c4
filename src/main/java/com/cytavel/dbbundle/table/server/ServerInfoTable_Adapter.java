/*
 * Maps ServerInfoTable objects to and from the server_info SQLite table for DBFlow. Writes go
 * through ContentValues (bindToInsertValues, writeValues) or through positional statement binding
 * (bindArgsAt), and reads go through fromCursor. Row identity is the tag column, which
 * buildPrimaryCondition matches and existsInDb checks. The creation query, both insert queries and
 * the bind positions all share one column order: tag, defaultServerUrl, apiServerUrl,
 * authServerUrl, tcpServer, tcpPort. Any column that is added or reordered must be changed in all
 * of them together.
 */
package com.cytavel.dbbundle.table.server;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class ServerInfoTable_Adapter extends ModelAdapter<ServerInfoTable> {
    /**
     * The holder argument is accepted but not used; only the database definition is passed to the
     * superclass.
     */
    public ServerInfoTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ServerInfoTable> getModelClass() {
        return ServerInfoTable.class;
    }

    @Override
    public final String getTableName() {
        // The name is returned already backtick-quoted, matching the quoting used in the SQL
        // strings below.
        return "`server_info`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ServerInfoTable_Table.allProperties();
    }

    /**
     * Puts all six columns, including tag, because the key is a caller-supplied text value rather
     * than an auto-increment id. Null strings are written as SQL NULL through putNull, while
     * tcpPort is an int and always has a value.
     */
    @Override
    public void bindToInsertValues(ContentValues values, ServerInfoTable model) {
        if (model.getTag() != null) {
            values.put(ServerInfoTable_Table.TAG.getCursorKey(), model.getTag());
        } else {
            values.putNull(ServerInfoTable_Table.TAG.getCursorKey());
        }

        if (model.getDefaultServerUrl() != null) {
            values.put(ServerInfoTable_Table.DEFAULT_SERVER_URL.getCursorKey(), model.getDefaultServerUrl());
        } else {
            values.putNull(ServerInfoTable_Table.DEFAULT_SERVER_URL.getCursorKey());
        }

        if (model.getApiServerUrl() != null) {
            values.put(ServerInfoTable_Table.API_SERVER_URL.getCursorKey(), model.getApiServerUrl());
        } else {
            values.putNull(ServerInfoTable_Table.API_SERVER_URL.getCursorKey());
        }

        if (model.getAuthServerUrl() != null) {
            values.put(ServerInfoTable_Table.AUTH_SERVER_URL.getCursorKey(), model.getAuthServerUrl());
        } else {
            values.putNull(ServerInfoTable_Table.AUTH_SERVER_URL.getCursorKey());
        }

        if (model.getTcpServer() != null) {
            values.put(ServerInfoTable_Table.TCP_SERVER.getCursorKey(), model.getTcpServer());
        } else {
            values.putNull(ServerInfoTable_Table.TCP_SERVER.getCursorKey());
        }

        values.put(ServerInfoTable_Table.TCP_PORT.getCursorKey(), model.getTcpPort());
    }

    @Override
    public final void bindToContentValues(ContentValues values, ServerInfoTable model) {
        // Routes through writeAllValues, which here adds nothing beyond writeValues because no key
        // column is handled separately.
        writeAllValues(values, model);
    }

    public final void writeAllValues(ContentValues values, ServerInfoTable model) {
        writeValues(values, model);
    }

    public final void writeValues(ContentValues values, ServerInfoTable model) {
        if (model.getTag() != null) {
            values.put(ServerInfoTable_Table.TAG.getCursorKey(), model.getTag());
        } else {
            values.putNull(ServerInfoTable_Table.TAG.getCursorKey());
        }

        if (model.getDefaultServerUrl() != null) {
            values.put(ServerInfoTable_Table.DEFAULT_SERVER_URL.getCursorKey(), model.getDefaultServerUrl());
        } else {
            values.putNull(ServerInfoTable_Table.DEFAULT_SERVER_URL.getCursorKey());
        }

        if (model.getApiServerUrl() != null) {
            values.put(ServerInfoTable_Table.API_SERVER_URL.getCursorKey(), model.getApiServerUrl());
        } else {
            values.putNull(ServerInfoTable_Table.API_SERVER_URL.getCursorKey());
        }

        if (model.getAuthServerUrl() != null) {
            values.put(ServerInfoTable_Table.AUTH_SERVER_URL.getCursorKey(), model.getAuthServerUrl());
        } else {
            values.putNull(ServerInfoTable_Table.AUTH_SERVER_URL.getCursorKey());
        }

        if (model.getTcpServer() != null) {
            values.put(ServerInfoTable_Table.TCP_SERVER.getCursorKey(), model.getTcpServer());
        } else {
            values.putNull(ServerInfoTable_Table.TCP_SERVER.getCursorKey());
        }

        values.put(ServerInfoTable_Table.TCP_PORT.getCursorKey(), model.getTcpPort());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ServerInfoTable model) {
        // Binds from position 1 via bindArgs, using the same slots as an insert with start 0.
        bindArgs(statement, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ServerInfoTable model, int start) {
        // start is an offset added to each position, which lets the caller place these six
        // parameters after others in the same statement.
        bindArgsAt(statement, model, start);
    }

    public final void bindArgs(DatabaseStatement statement, ServerInfoTable model) {
        // Starts at 0 because there is no separate id to bind first, so tag lands on position 1
        // and tcpPort on position 6.
        bindArgsAt(statement, model, 0);
    }

    public final void bindArgsAt(DatabaseStatement statement, ServerInfoTable model, int start) {
        // Positions run from start plus 1 to start plus 6 in the column order of the insert
        // queries; for example, start 0 binds tag at 1 and tcpServer at 5. A null string binds
        // NULL rather than being skipped, so the later positions stay aligned.
        if (model.getTag() != null) {
            statement.bindString(start + 1, model.getTag());
        } else {
            statement.bindNull(start + 1);
        }

        if (model.getDefaultServerUrl() != null) {
            statement.bindString(start + 2, model.getDefaultServerUrl());
        } else {
            statement.bindNull(start + 2);
        }

        if (model.getApiServerUrl() != null) {
            statement.bindString(start + 3, model.getApiServerUrl());
        } else {
            statement.bindNull(start + 3);
        }

        if (model.getAuthServerUrl() != null) {
            statement.bindString(start + 4, model.getAuthServerUrl());
        } else {
            statement.bindNull(start + 4);
        }

        if (model.getTcpServer() != null) {
            statement.bindString(start + 5, model.getTcpServer());
        } else {
            statement.bindNull(start + 5);
        }

        // tcpPort is an int, so it is widened to long for bindLong and is never bound as NULL.
        statement.bindLong(start + 6, model.getTcpPort());
    }

    @Override
    public boolean exists(ServerInfoTable model, DatabaseWrapper wrapper) {
        return existsInDb(model, wrapper);
    }

    public final boolean existsInDb(ServerInfoTable model, DatabaseWrapper wrapper) {
        // Runs a SELECT COUNT(*) filtered by the tag condition and returns true for a count above
        // zero. No key value is pre-checked here, so the query runs on every call.
        return (new Select(Method.count())).from(ServerInfoTable.class).where(buildPrimaryCondition(model)).count(wrapper) > 0L;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ServerInfoTable model) {
        return buildPrimaryCondition(model);
    }

    public final ConditionGroup buildPrimaryCondition(ServerInfoTable model) {
        // The condition is a single equality on tag, so two models with the same tag address the
        // same row.
        ConditionGroup group = ConditionGroup.clause();
        group.and(ServerInfoTable_Table.TAG.eq(model.getTag()));
        return group;
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return ServerInfoTable_Table.getProperty(columnName);
    }

    @Override
    public final ServerInfoTable newInstance() {
        return createInstance();
    }

    @Override
    public final String getCreationQuery() {
        // tag is declared PRIMARY KEY, so a plain insert with a tag that is already stored
        // conflicts with the existing row instead of adding a second one. IF NOT EXISTS leaves an
        // existing table untouched.
        return "CREATE TABLE IF NOT EXISTS `server_info`(`tag` TEXT,`defaultServerUrl` TEXT,`apiServerUrl` TEXT,`authServerUrl` TEXT,`tcpServer` TEXT,`tcpPort` INTEGER, PRIMARY KEY(`tag`));";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `server_info`(`tag`,`defaultServerUrl`,`apiServerUrl`,`authServerUrl`,`tcpServer`,`tcpPort`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Identical to the insert query because there is no auto-increment column to add.
        return "INSERT INTO `server_info`(`tag`,`defaultServerUrl`,`apiServerUrl`,`authServerUrl`,`tcpServer`,`tcpPort`) VALUES (?,?,?,?,?,?)";
    }

    public final ServerInfoTable createInstance() {
        return new ServerInfoTable();
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ServerInfoTable model) {
        fromCursor(cursor, model);
    }

    public final void fromCursor(Cursor cursor, ServerInfoTable model) {
        // Each column is found by name. A column that is absent from the cursor (index -1) or
        // holds NULL resets the field, to null for strings and to 0 for tcpPort, so a partial
        // projection overwrites fields that were not selected.
        final int columnIndex_tag = cursor.getColumnIndex("tag");
        if (columnIndex_tag != -1 && !cursor.isNull(columnIndex_tag))
            model.setTag(cursor.getString(columnIndex_tag));
        else
            model.setTag(null);

        final int columnIndex_defaultServerUrl = cursor.getColumnIndex("defaultServerUrl");
        if (columnIndex_defaultServerUrl != -1 && !cursor.isNull(columnIndex_defaultServerUrl))
            model.setDefaultServerUrl(cursor.getString(columnIndex_defaultServerUrl));
        else
            model.setDefaultServerUrl(null);

        final int columnIndex_apiServerUrl = cursor.getColumnIndex("apiServerUrl");
        if (columnIndex_apiServerUrl != -1 && !cursor.isNull(columnIndex_apiServerUrl))
            model.setApiServerUrl(cursor.getString(columnIndex_apiServerUrl));
        else
            model.setApiServerUrl(null);

        final int columnIndex_authServerUrl = cursor.getColumnIndex("authServerUrl");
        if (columnIndex_authServerUrl != -1 && !cursor.isNull(columnIndex_authServerUrl))
            model.setAuthServerUrl(cursor.getString(columnIndex_authServerUrl));
        else
            model.setAuthServerUrl(null);

        final int columnIndex_tcpServer = cursor.getColumnIndex("tcpServer");
        if (columnIndex_tcpServer != -1 && !cursor.isNull(columnIndex_tcpServer))
            model.setTcpServer(cursor.getString(columnIndex_tcpServer));
        else
            model.setTcpServer(null);

        final int columnIndex_tcpPort = cursor.getColumnIndex("tcpPort");
        if (columnIndex_tcpPort != -1 && !cursor.isNull(columnIndex_tcpPort))
            model.setTcpPort(cursor.getInt(columnIndex_tcpPort));
        else
            model.setTcpPort(0);
    }
}
