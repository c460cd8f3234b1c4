/*
 * Maps between ServerInfo objects and server_info rows through DBFlow. A query picks one row by
 * module package name and tag, a save copies each field into a fresh ServerInfoTable, and the
 * deletes remove either all rows or one module's rows.
 */
package com.cytavel.android.component.envrionment.storage.accessor.db.impl;

import com.cytavel.android.component.envrionment.storage.accessor.db.SysDBAccessor;
import com.cytavel.android.component.envrionment.storage.datasource.db.tables.ServerInfoTable;
import com.cytavel.android.component.envrionment.storage.datasource.db.tables.ServerInfoTable_Table;
import com.cytavel.android.component.envrionment.storage.model.ServerInfo;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

public class SysDBAccessorImpl implements SysDBAccessor {

  public static final String TAG = "SysDBAccessorImpl";

  @Override
  public ServerInfo queryServerInfo(String modulePackageName, String tag) {
    ServerInfo serverInfo = null;
    ServerInfoTable serverInfoTable = new Select().from(ServerInfoTable.class)
        .where(ServerInfoTable_Table.MODULE_PACKAGE_NAME.eq(modulePackageName),
            ServerInfoTable_Table.TAG.eq(tag))
        .querySingle();
    // exists() re-checks the row by its primary key. When no row matches, null is returned so that
    // the caller builds and stores a default.
    if (serverInfoTable != null && serverInfoTable.exists()) {
      // The module name comes from the argument and the tag comes from the row; both matched the
      // where clause.
      serverInfo = new ServerInfo(modulePackageName, serverInfoTable.getTag());
      serverInfo.setDefaultServerUrl(serverInfoTable.getDefaultServerUrl());
      serverInfo.setApiServerUrl(serverInfoTable.getApiServerUrl());
      serverInfo.setAuthServerUrl(serverInfoTable.getAuthServerUrl());
      serverInfo.setTcpServer(serverInfoTable.getTcpServer());
      serverInfo.setTcpPort(serverInfoTable.getTcpPort());
    }
    return serverInfo;
  }

  @Override
  public void deleteAll() {
    Delete.tables(ServerInfoTable.class);
  }

  @Override
  public void saveServerInfo(ServerInfo serverInfo) {
    ServerInfoTable serverInfoTable = new ServerInfoTable();
    serverInfoTable.setModulePackageName(serverInfo.getModulePackageName());
    serverInfoTable.setTag(serverInfo.getTag());
    serverInfoTable.setApiServerUrl(serverInfo.getApiServerUrl());
    serverInfoTable.setAuthServerUrl(serverInfo.getAuthServerUrl());
    serverInfoTable.setDefaultServerUrl(serverInfo.getDefaultServerUrl());
    serverInfoTable.setTcpServer(serverInfo.getTcpServer());
    serverInfoTable.setTcpPort(serverInfo.getTcpPort());
    // The fresh model carries the same key, so DBFlow's save updates the row matching module
    // package name and tag if there is one, and inserts it otherwise.
    serverInfoTable.save();
  }

  @Override
  public void deleteByModulePackageName(String modulePackageName) {
    // Runs asynchronously and returns before the rows are gone. It matches on module package name
    // only, so the rows for every tag are removed.
    SQLite.delete(ServerInfoTable.class)
        .where(ServerInfoTable_Table.MODULE_PACKAGE_NAME.is(modulePackageName))
        .async()
        .execute();
  }
}
