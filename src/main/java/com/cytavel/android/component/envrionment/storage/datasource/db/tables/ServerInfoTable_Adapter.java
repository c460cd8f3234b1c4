/*
 * Binds ServerInfoTable objects to the server_info table for DBFlow. It supplies the table's
 * create and insert SQL, copies a model's seven fields into ContentValues or statement slots,
 * reads them back from a cursor, and decides whether a row exists by the composite key. Column
 * order is the same everywhere: modulePackageName, tag, defaultServerUrl, apiServerUrl,
 * authServerUrl, tcpServer, tcpPort, and the slot numbers in bindToInsertStatement depend on that
 * order. The six string fields are written as SQL NULL when null, and tcpPort, a primitive int, is
 * always written.
 */
package com.cytavel.android.component.envrionment.storage.datasource.db.tables;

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
  public ServerInfoTable_Adapter(DatabaseHolder holder,
      DatabaseDefinition definition) {
    super(definition);
  }

  @Override
  public final Class<ServerInfoTable> getModelClass() {
    return ServerInfoTable.class;
  }

  @Override
  public final String getTableName() {
    // Quoted with backticks so that SQL takes the name literally.
    return "`server_info`";
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    // Delegates to ServerInfoTable_Table, which throws IllegalArgumentException for an unknown
    // column.
    return ServerInfoTable_Table.getProperty(columnName);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ServerInfoTable_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ServerInfoTable model) {
    // Each null string becomes an explicit NULL entry, so every column key is present in values.
    if (model.getModulePackageName() != null) {
      values.put(ServerInfoTable_Table.MODULE_PACKAGE_NAME.getCursorKey(), model.getModulePackageName());
    } else {
      values.putNull(ServerInfoTable_Table.MODULE_PACKAGE_NAME.getCursorKey());
    }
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
    // No null check is needed: tcpPort is a primitive, so 0 is written when no port was set.
    values.put(ServerInfoTable_Table.TCP_PORT.getCursorKey(), model.getTcpPort());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ServerInfoTable model) {
    // A start of 0 puts the fields in slots 1 to 7, matching the seven placeholders in
    // getInsertStatementQuery.
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * Binds an model to an insert statement.
   *
   * @param statement The statement we bind to.
   * @param model The model we get info from.
   * @param start The starting position.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ServerInfoTable model,
      int start) {
    // Statement slots are 1-based, so field k goes to slot start + k; with start 2, tag lands in
    // slot 4 and tcpPort in slot 9.
    if (model.getModulePackageName() != null) {
      statement.bindString(start + 1, model.getModulePackageName());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getTag() != null) {
      statement.bindString(start + 2, model.getTag());
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getDefaultServerUrl() != null) {
      statement.bindString(start + 3, model.getDefaultServerUrl());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getApiServerUrl() != null) {
      statement.bindString(start + 4, model.getApiServerUrl());
    } else {
      statement.bindNull(start + 4);
    }
    if (model.getAuthServerUrl() != null) {
      statement.bindString(start + 5, model.getAuthServerUrl());
    } else {
      statement.bindNull(start + 5);
    }
    if (model.getTcpServer() != null) {
      statement.bindString(start + 6, model.getTcpServer());
    } else {
      statement.bindNull(start + 6);
    }
    // Bound as a long; the int widens without loss.
    statement.bindLong(start + 7, model.getTcpPort());
  }

  @Override
  public final void bindToContentValues(ContentValues values, ServerInfoTable model) {
    // Reuses the insert mapping, so the key columns are included as well.
    bindToInsertValues(values, model);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ServerInfoTable model) {
    // Columns are found by name, not by position, so a cursor with fewer or reordered columns
    // still loads. An index of -1 means the column is absent.
    int modulePackageNameIndex = cursor.getColumnIndex("modulePackageName");
    if (modulePackageNameIndex != -1 && !cursor.isNull(modulePackageNameIndex)) {
      model.setModulePackageName(cursor.getString(modulePackageNameIndex));
    } else {
      // An absent or NULL column resets the field to null instead of keeping the model's earlier
      // value, so a reused model carries nothing over.
      model.setModulePackageName(null);
    }
    int tagIndex = cursor.getColumnIndex("tag");
    if (tagIndex != -1 && !cursor.isNull(tagIndex)) {
      model.setTag(cursor.getString(tagIndex));
    } else {
      model.setTag(null);
    }
    int defaultServerUrlIndex = cursor.getColumnIndex("defaultServerUrl");
    if (defaultServerUrlIndex != -1 && !cursor.isNull(defaultServerUrlIndex)) {
      model.setDefaultServerUrl(cursor.getString(defaultServerUrlIndex));
    } else {
      model.setDefaultServerUrl(null);
    }
    int apiServerUrlIndex = cursor.getColumnIndex("apiServerUrl");
    if (apiServerUrlIndex != -1 && !cursor.isNull(apiServerUrlIndex)) {
      model.setApiServerUrl(cursor.getString(apiServerUrlIndex));
    } else {
      model.setApiServerUrl(null);
    }
    int authServerUrlIndex = cursor.getColumnIndex("authServerUrl");
    if (authServerUrlIndex != -1 && !cursor.isNull(authServerUrlIndex)) {
      model.setAuthServerUrl(cursor.getString(authServerUrlIndex));
    } else {
      model.setAuthServerUrl(null);
    }
    int tcpServerIndex = cursor.getColumnIndex("tcpServer");
    if (tcpServerIndex != -1 && !cursor.isNull(tcpServerIndex)) {
      model.setTcpServer(cursor.getString(tcpServerIndex));
    } else {
      model.setTcpServer(null);
    }
    int tcpPortIndex = cursor.getColumnIndex("tcpPort");
    if (tcpPortIndex != -1 && !cursor.isNull(tcpPortIndex)) {
      model.setTcpPort(cursor.getInt(tcpPortIndex));
    } else {
      // An absent or NULL tcpPort loads as 0, which is the value that setTcpPort in
      // AbstractAppEnvironment treats as no port.
      model.setTcpPort(0);
    }
  }

  @Override
  public final boolean exists(ServerInfoTable model, DatabaseWrapper wrapper) {
    // Counts the rows matching both key columns; any count above 0 means the row exists.
    return new Select(Method.count())
        .from(ServerInfoTable.class)
        .where(getPrimaryConditionClause(model))
        .count(wrapper) > 0L;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ServerInfoTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Both parts of the composite key are required; matching on module package name alone would
    // match that module's rows under every tag.
    clause.and(ServerInfoTable_Table.MODULE_PACKAGE_NAME.eq(model.getModulePackageName()));
    clause.and(ServerInfoTable_Table.TAG.eq(model.getTag()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // The primary key spans modulePackageName and tag, so one module can keep one row per tag. IF
    // NOT EXISTS makes repeated creation harmless.
    return "CREATE TABLE IF NOT EXISTS `server_info`(`modulePackageName` TEXT,`tag` TEXT,`defaultServerUrl` TEXT,`apiServerUrl` TEXT,`authServerUrl` TEXT,`tcpServer` TEXT,`tcpPort` INTEGER, PRIMARY KEY(`modulePackageName`,`tag`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    // The column order here must match the slot numbers used in bindToInsertStatement.
    return "INSERT INTO `server_info`(`modulePackageName`,`tag`,`defaultServerUrl`,`apiServerUrl`,`authServerUrl`,`tcpServer`,`tcpPort`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same text as the insert query, so both use the same binding.
    return "INSERT INTO `server_info`(`modulePackageName`,`tag`,`defaultServerUrl`,`apiServerUrl`,`authServerUrl`,`tcpServer`,`tcpPort`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final ServerInfoTable newInstance() {
    // Empty instance that loadFromCursor then fills.
    return new ServerInfoTable();
  }
}
