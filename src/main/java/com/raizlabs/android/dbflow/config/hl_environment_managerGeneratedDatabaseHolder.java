package com.raizlabs.android.dbflow.config;

/**
 * Generated database holder of the environment manager database: FlowManager loads it and takes its database definition
 * with the definition's tables.
 */
public final class hl_environment_managerGeneratedDatabaseHolder extends DatabaseHolder {
  public hl_environment_managerGeneratedDatabaseHolder() {
    putDatabase(new HLEnvironmentManagerDatabasehl_environment_manager_Database(this));
  }
}
