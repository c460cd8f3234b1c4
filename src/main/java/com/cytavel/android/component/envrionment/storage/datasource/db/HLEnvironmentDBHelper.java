/*
 * Starts DBFlow for this module's database, then checks the database's integrity and deletes its
 * file when the check fails or throws. Errors from init, from the check and from the deletion are
 * logged through the module logger rather than thrown.
 */
package com.cytavel.android.component.envrionment.storage.datasource.db;

import android.content.Context;

import com.cytavel.android.component.envrionment.HLEnvironmentManagerModule;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.hl_environment_managerGeneratedDatabaseHolder;

import java.io.File;

public class HLEnvironmentDBHelper {

  private static final String TAG = "HLEnvironmentDBHelper";

  public static void init(Context context) {
    FlowConfig.Builder flowConfig = new FlowConfig.Builder(context.getApplicationContext())
        .addDatabaseHolder(hl_environment_managerGeneratedDatabaseHolder.class)
        .openDatabasesOnInit(true);
    try {
      FlowManager.init(flowConfig.build());
    } catch (Exception e) {
      HLEnvironmentManagerModule.getLogger().error(TAG, "db init error", e);
    }
    // Runs even when FlowManager.init failed; any exception from the integrity check counts as a
    // failed check and leads to deletion.
    verifyDatabase(context);
  }

  private static void verifyDatabase(Context context) {
    boolean deleteDb;
    try {
      deleteDb = !FlowManager.isDatabaseIntegrityOk(HLEnvironmentManagerDatabase.NAME);
    } catch (Exception e) {
      deleteDb = true;
    }
    if (deleteDb) {
      deleteDatabaseFile(context);
    }
  }

  private static void deleteDatabaseFile(Context context) {
    try {
      // The file name is NAME plus ".db", that is hl_environment_manager.db, in the app's database
      // directory.
      File file = context.getDatabasePath(HLEnvironmentManagerDatabase.NAME + ".db");
      if (file != null && file.exists()) {
        if (!file.delete()) {
          HLEnvironmentManagerModule.getLogger().error(TAG, "delete db failed!");
        }
      }
    } catch (Exception e) {
      HLEnvironmentManagerModule.getLogger().error(TAG, "delete db failed!", e);
    }
  }
}
