package com.raizlabs.android.dbflow.config;

/**
 * Generated database holder of the app's main database (mainNew): FlowManager loads it and takes its database definition
 * with the definition's tables.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    putDatabase(new MainNewDatabasemainNew_Database(this));
  }
}
