/*
 * Static entry point that holds the logger shared by the database code and sets up the database
 * through HLEnvironmentDBHelper. initDatabase has to run before any environment reads or writes
 * server info through DBFlow.
 */
package com.cytavel.android.component.envrionment;

import android.content.Context;

import com.cytavel.android.component.envrionment.consts.Consts;
import com.cytavel.android.component.envrionment.storage.datasource.db.HLEnvironmentDBHelper;
import com.cytavel.android.component.logger.core.DefaultLoggerImpl;
import com.cytavel.android.component.logger.core.ILogger;

public class HLEnvironmentManagerModule {

  private static ILogger logger = new DefaultLoggerImpl(Consts.LOG_TAG_PREFIX);

  public static ILogger getLogger() {
    return logger;
  }

  public static void setLogger(ILogger logger) {
    HLEnvironmentManagerModule.logger = logger;
  }

  public static void initDatabase(Context context) {
    HLEnvironmentDBHelper.init(context);
  }

  public static void enableFileLogging() {
    // Toggles whichever logger is current when called; a logger installed later through setLogger
    // does not inherit this setting.
    getLogger().setEnabled(true);
  }

  public static void disableFileLogging() {
    getLogger().setEnabled(false);
  }
}
