package com.raizlabs.android.dbflow.config;

/**
 * Generated database holder of the app update download database: FlowManager loads it and takes its database definition
 * with the definition's tables.
 */
public final class appUpdateGeneratedDatabaseHolder extends DatabaseHolder {
  public appUpdateGeneratedDatabaseHolder() {
    putDatabase(new AppUpdateDataBaseappUpdate_Database(this));
  }
}
