/*
 * Database name, also used for its file and integrity check, and schema version 1.
 */
package com.cytavel.android.component.envrionment.storage.datasource.db;

public class HLEnvironmentManagerDatabase {

  public static final String NAME = "hl_environment_manager";

  public static final int VERSION = 1;
}
