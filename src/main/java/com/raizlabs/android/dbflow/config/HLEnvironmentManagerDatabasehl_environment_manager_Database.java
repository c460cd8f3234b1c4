package com.raizlabs.android.dbflow.config;

import com.cytavel.android.component.envrionment.storage.datasource.db.HLEnvironmentManagerDatabase;
import com.cytavel.android.component.envrionment.storage.datasource.db.tables.ServerInfoTable;
import com.cytavel.android.component.envrionment.storage.datasource.db.tables.ServerInfoTable_Adapter;

/**
 * Binds ServerInfoTable to the "hl_environment_manager" database; this ServerInfoTable is a
 * different class from the one of the same name in mainNew.
 */
public final class HLEnvironmentManagerDatabasehl_environment_manager_Database extends DatabaseDefinition {
  public HLEnvironmentManagerDatabasehl_environment_manager_Database(DatabaseHolder holder) {
    // Maps the table class to this definition in the shared holder.
    holder.putDatabaseForTable(ServerInfoTable.class, this);

    models.add(ServerInfoTable.class);
    // Both this database and mainNew hold a "server_info" table, but as separate files with
    // separate model classes.
    modelTableNames.put("server_info", ServerInfoTable.class);
    modelAdapters.put(ServerInfoTable.class, new ServerInfoTable_Adapter(holder, this));
  }

  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return HLEnvironmentManagerDatabase.class;
  }

  @Override
  public final String getDatabaseName() {
    return "hl_environment_manager";
  }

  @Override
  public final int getDatabaseVersion() {
    // Version 1 with no migrations; raising it needs migrations registered in the constructor.
    return 1;
  }

  /**
  * @return True when consistency checks for table rows is enabled or false otherwise.
  */
  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  /**
  * @return True when backups of the database are enabled or false otherwise.
  */
  @Override
  public final boolean backupEnabled() {
    return false;
  }

  /**
  * @return True when foreign key support is enabled on the database or false otherwise.
  */
  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  /**
  * @return True when this database class should be treated as an InMemory one, or false otherwise.
  */
  @Override
  public final boolean isInMemory() {
    return false;
  }
}
